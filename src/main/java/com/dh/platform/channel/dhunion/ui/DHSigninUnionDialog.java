/*
 * Offers sign-in choices: one list row per channel, an optional extra channel entry and an
 * optional guest entry. Each choice starts a login through DHPlatform2dhunion with a
 * CrossLoginCallback. The options come from the fragment arguments, and linked accounts from
 * setLinkedAccount, which must be called before the view is built for them to appear in the hint.
 * onCreateView stores the context and the guest view that onStart later shows or hides, so onStart
 * relies on the view already existing. Successful logins with request code 1 go to callbackOk and
 * close the dialog.
 */
package com.dh.platform.channel.dhunion.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.DHPlatform2dhunion;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHSigninUnionDialog extends DHPlatformBaseDialog
{
  /**
   * Defaults to true, but whenever arguments exist it takes their value, and a missing key reads
   * as false.
   */
  private boolean hasGuest = true;
  private String[] mChannels;
  private LinkedInfo[] infos;
  private TextView hintTv;
  private String mExtraChannel;
  private TextView quick;
  /**
   * Activity captured in onCreateView and used for later resource lookups, including in
   * showHideLinkedInfo.
   */
  private Context context;

  public static DHSigninUnionDialog newInstance(@NonNull String[] channels, @NonNull String extraChannel, boolean hasGuest)
  {
    Bundle bundle = new Bundle();
    bundle.putStringArray("channels", channels);
    bundle.putString("extraChannel", extraChannel);
    bundle.putBoolean("hasGuest", hasGuest);
    DHSigninUnionDialog instance = new DHSigninUnionDialog();
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null)
    {
      this.mChannels = args.getStringArray("channels");
      this.mExtraChannel = args.getString("extraChannel");
      this.hasGuest = args.getBoolean("hasGuest");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Guest visibility is applied on every start, so it also holds after the view is recreated.
    if (this.hasGuest)
    {
      this.quick.setVisibility(View.VISIBLE);
    }
    else
    {
      this.quick.setVisibility(View.GONE);
    }
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.context = getActivity();
    View view = onCreateView(inflater, container, "dh_union_signin_dialog");
    this.hintTv = (TextView)view.findViewById(DHResourceUtils.getId("dh_union_hint", this.context));
    this.quick = (TextView)view.findViewById(DHResourceUtils.getId("dh_union_quick", this.context));
    this.quick.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The guest entry logs in with the fixed channel name "guest".
        DHPlatform2dhunion.getInstance().login(getShowActivity(), "guest", new CrossLoginCallback());
      }
    });
    TextView extra = (TextView)view.findViewById(DHResourceUtils.getId("dh_union_extra", this.context));
    // A null or empty extra channel hides its entry. Otherwise its label comes from the same
    // "dh_signin_" resource lookup as the rows.
    if (TextUtils.isEmpty(this.mExtraChannel))
    {
      extra.setVisibility(View.GONE);
    }
    else
    {
      extra.setText(getLinkHint(this.context, this.mExtraChannel));
      extra.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          DHPlatform2dhunion.getInstance().login(getShowActivity(), mExtraChannel, new CrossLoginCallback());
        }
      });
    }
    SigninAdapter adapter = new SigninAdapter(this.context, DHResourceUtils.getLayoutId("dh_union_item", this.context));
    if (this.mChannels != null)
    {
      adapter.addAll(this.mChannels);
    }
    ListView list = (ListView)view.findViewById(DHResourceUtils.getId("dh_union_list", this.context));
    list.setAdapter(adapter);
    showHideLinkedInfo(this.infos);
    return view;
  }

/**
 * Converts dp to pixels, rounding to the nearest value. At density 2.0, 10.3 dp gives (int)(20.6 +
 * 0.5) = 21.
 */
public static int dip2px(Context context, float dpValue)
{
  float scale = context.getResources().getDisplayMetrics().density;
  return (int)(dpValue * scale + 0.5F);
}

  /**
   * The reverse of dip2px, with the same rounding. At density 3.0, 50 px gives (int)(16.67 + 0.5)
   * = 17.
   */
  public static int px2dip(Context context, float pxValue)
  {
    float scale = context.getResources().getDisplayMetrics().density;

    return (int)(pxValue / scale + 0.5F);
  }

  /**
   * Reads the string resource named "dh_signin_" plus the type. Rows show the raw channel key when
   * it comes back empty.
   */
  private String getLinkHint(Context ctx, String type)
{
  return DHResourceUtils.getString("dh_signin_" + type, ctx);
}

private void showSigninFail(Context ctx)
{
  String msg = DHResourceUtils.getString("dh_err_signin_fail", ctx);
  DHUIHelper.ShowToast(ctx, msg);
}

public void setLinkedAccount(LinkedInfo[] infos)
{
  this.infos = infos;
}

/**
 * Joins one line per linked account as label, space, account name, separated by newlines. The hint
 * is hidden when the result is empty.
 */
private void showHideLinkedInfo(LinkedInfo[] infos)
{
  StringBuilder sb = new StringBuilder();
  if (infos != null)
  {
    for (LinkedInfo info : infos)
    {
      sb.append(sb.length() == 0 ? "" : "\n").append(getLinkHint(this.context, info.channel)).append(" ").append(info.account);
    }
  }
  this.hintTv.setText(sb);
  this.hintTv.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
}

/**
 * Ignores results whose request code is not 1. A failure goes to the base dialog's isForceClose
 * instead of closing the dialog here.
 */
class CrossLoginCallback
  implements IDHSDKCallback
{
  private CrossLoginCallback()
  {
  }

  @Override
  public void onDHSDKResult(int reqCode, int resultCode, String info)
  {
    if (reqCode != 1) {
      return;
    }
    if (resultCode == 0)
    {
      DHSigninUnionDialog.this.callbackOk(reqCode, info);
      DHSigninUnionDialog.this.dismissDialog();
    }
    else
    {
      DHSigninUnionDialog.this.isForceClose(info);
    }
  }
}

class SigninAdapter extends ArrayAdapter<String>
{
  private final int resId;

  public SigninAdapter(Context context, int resId)
  {
    super(context, resId);
    this.resId = resId;
  }

  @Override
  @NonNull
  public View getView(int position, View convertView, @NonNull ViewGroup parent)
  {
    // Every row gets a login listener, with no linked check. The row root must be a TextView for
    // the cast.
    View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(this.resId, parent, false);
    final String channel = getItem(position);
    String name = getLinkHint(getContext(), channel);
    ((TextView)view).setText(name.isEmpty() ? channel : name);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        DHPlatform2dhunion.getInstance().login(getShowActivity(), channel, new CrossLoginCallback());
      }
    });
    return view;
  }
}

}
