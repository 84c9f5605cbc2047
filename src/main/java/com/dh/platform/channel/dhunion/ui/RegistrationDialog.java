/*
 * Collects a code the user types for an account id and posts it, with the app id, to a
 * registration URL. The outcome goes to a callback set with setCallback. Success reports the raw
 * server response with result 0. The close button, a cancel or the optional switch button report
 * failure with result 1, and all results use request code 1. The language is set again on attach,
 * resume and configuration change, and the dialog cancels itself on restore when there is no
 * activity or no account id.
 */
package com.dh.platform.channel.dhunion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RegistrationDialog extends DialogFragment
{
  /**
   * Account id from the arguments, sent as the "uid" form field.
   */
  private String accountid;
  /**
   * Receives results. When it is null, results are only logged.
   */
  private IDHSDKCallback mCallback;
  /**
   * Whether the switch button is active. When false, the button is hidden.
   */
  private boolean showSwitch;

  public RegistrationDialog()
  {
    Log.v("new RegistrationDialog");
  }

  public static RegistrationDialog newInstance(String accountid)
  {
    // Same as passing false, so the switch button is hidden.
    return newInstance(accountid, false);
  }

  public static RegistrationDialog newInstance(String accountid, boolean showSwitch)
  {
    RegistrationDialog f = new RegistrationDialog();
    Bundle args = new Bundle();
    args.putString("accountid", accountid);
    args.putBoolean("switch", showSwitch);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Reads the arguments and sets the no-title style here, before onCreateDialog builds the
    // dialog later in the lifecycle.
    Bundle bundle = getArguments();
    if (bundle != null)
    {
      this.accountid = bundle.getString("accountid");
      this.showSwitch = bundle.getBoolean("switch");
    }
    Log.v("onCreate, accountid  " + this.accountid);
    setStyle(STYLE_NO_TITLE, 0);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity)
  {
    DHUIHelper.setLanguage(activity);
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Activity activity = getActivity();
    if (activity == null) {
      return null;
    }
    View view = inflater.inflate(DHResourceUtils.getLayoutId("dh_register_dialog", activity), container, false);
    ImageView closeBtn = (ImageView)view.findViewById(DHResourceUtils.getId("iv_dh_register_dialog_close", activity));
    final EditText pinEdit = (EditText)view.findViewById(DHResourceUtils.getId("et_dh_register_dialog_account", activity));
    ImageView skip = (ImageView)view.findViewById(DHResourceUtils.getId("iv_dh_register_dialog_skip", activity));
    // The switch button reports "switch login" as a failure and then dismisses. Dismissing does
    // not go through onCancel, so no "user cancel" failure follows.
    if ((this.showSwitch) && (skip != null))
    {
      skip.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          RegistrationDialog.this.callbackFail("switch login");
          RegistrationDialog.this.dismissDialog();
        }
      });
    }
    else if (skip != null)
    {
      skip.setVisibility(View.GONE);
    }
    // The close button cancels the dialog, which reaches onCancel and reports a "user cancel"
    // failure.
    closeBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        RegistrationDialog.this.cancelDialog();
      }
    });
    Button next = (Button)view.findViewById(DHResourceUtils.getId("bt_dh_register_dialog_next", activity));
    next.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The code is trimmed first. Blank input shows a toast and sends nothing.
        String pin = pinEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pin))
        {
          Toast.makeText(RegistrationDialog.this.getActivity(), "pin null", Toast.LENGTH_SHORT).show();
          return;
        }
        RegistrationDialog.this.register(pin);
      }
    });
    return view;
  }

  /**
   * Posts three form fields: uid, seq and appid. The appid is read as an int from the framework
   * config and sent as decimal text. ConcurrentHashMap rejects null values, so accountid and pin
   * must be non-null here.
   */
  private void register(String pin)
  {
    Activity activity = getActivity();
    int appid = DHFramework.getInstance().getConf(activity).DATA.getInt("dh_appId");
    ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>(3);
    params.put("uid", accountid);
    params.put("seq", pin);
    params.put("appid", "" + appid);
    String regurl = DHUrl.domesticRegistrationUrl(activity);
    DHHttpUtils.post(activity, regurl, params, new DHHttpCallBack<String>(activity)
    {
      @Override
      public void onSuccess(String t)
      {
        super.onSuccess(t);
        JSONObject jObj = DHJsonUtils.fromJson(t);
        if (jObj != null)
        {
          // A success value of 1 reports the raw response and closes the dialog. A value of -3
          // shows the server's info text. Anything else (a missing or non-numeric success too),
          // or unparseable JSON, shows a fixed busy message and keeps the dialog open.
          int result = jObj.optInt("success");
          if (result == 1)
          {
            RegistrationDialog.this.callbackOk(t);
            RegistrationDialog.this.dismissDialog();
          }
          else if (result == -3)
          {
            String info = jObj.optString("info");
            DHUIHelper.ShowToast(RegistrationDialog.this.getActivity(), info);
          }
          else
          {
            DHUIHelper.ShowToast(RegistrationDialog.this.getActivity(), "网络繁忙");
          }
        }
        else
        {
          DHUIHelper.ShowToast(RegistrationDialog.this.getActivity(), "网络繁忙");
        }
      }

      // A transport failure shows a connection-failed message with the error text and leaves the
      // dialog open without calling the callback.
      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg)
      {
        super.onFailure(t, errorNo, strMsg);
        DHUIHelper.showConnectionFailed(RegistrationDialog.this.getActivity(), strMsg);
      }
    });
  }

  /**
   * After restore, a missing activity or empty account id cancels the dialog, which reports "user
   * cancel" through onCancel.
   */
  @Override
  @SuppressLint({"NewApi"})
  public void onViewStateRestored(Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);
    Log.v("onViewStateRestored");
    Activity activity = getActivity();
    if ((activity == null) || (DHTextUtils.isEmpty(this.accountid)))
      cancelDialog();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    DHUIHelper.setLanguage(getActivity());
  }

  @Override
  public void onResume()
  {
    DHUIHelper.setLanguage(getActivity());
    super.onResume();
  }

  /**
   * Runs for the close button, the back key and the cancel on restore, but not for dismissDialog.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    Log.d("onCancelDialog");
    callbackFail("user cancel");
  }

  /**
   * Shows the dialog in the activity's fragment manager under the tag "RegistrationDialog".
   */
  public void showDialog(Activity activity)
  {
    show(activity.getFragmentManager(), "RegistrationDialog");
  }

  /**
   * Acts only while the dialog is showing. It allows state loss, so it can run from the HTTP
   * callback after the activity has saved its state.
   */
  public void dismissDialog()
  {
    Dialog dialog = getDialog();
    if ((dialog != null) && (dialog.isShowing()))
    {
      Log.v("dismissDialog");
      dismissAllowingStateLoss();
    }
  }

  /**
   * Acts only while the dialog is showing. Cancelling goes through onCancel, so the failure
   * callback fires.
   */
  public void cancelDialog()
  {
    Dialog dialog = getDialog();
    if ((dialog != null) && (dialog.isShowing()))
    {
      Log.v("cancelDialog");
      dialog.cancel();
    }
  }

  public void setCallback(IDHSDKCallback callback)
  {
    this.mCallback = callback;
  }

  /**
   * Reports request code 1 and result 0 with the server response.
   */
  public void callbackOk(String data)
  {
    Log.d("callbackOk: " + data);
    if (this.mCallback != null)
      this.mCallback.onDHSDKResult(1, 0, data);
  }

/**
 * Reports request code 1 and result 1 with the reason text.
 */
public void callbackFail(String data)
{
  Log.d("callbackFail: " + data);
  if (this.mCallback != null)
    this.mCallback.onDHSDKResult(1, 1, data);
}
}
