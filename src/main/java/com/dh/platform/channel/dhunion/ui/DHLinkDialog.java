package com.dh.platform.channel.dhunion.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHLinkDialog extends DHPlatformBaseDialog
{
  private String[] mChannels;
  private LinkedInfo[] infos;
  private TextView hintTv;

  /**
   * The channel list travels in the arguments bundle under "channels" so it survives fragment
   * recreation; onCreate reads it back.
   */
  public static DHLinkDialog newInstance(@NonNull String[] channels)
  {
    Bundle bundle = new Bundle();
    bundle.putStringArray("channels", channels);
    DHLinkDialog instance = new DHLinkDialog();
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
      // Without arguments mChannels stays null.
      this.mChannels = args.getStringArray("channels");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Tapping outside the dialog dismisses it.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  @Nullable
  public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  private String getLinkHint(Context context, String linkedChannel)
  {
    // The hint resource key is "dh_signin_" plus the channel, e.g. channel "x" looks up
    // "dh_signin_x".
    return DHResourceUtils.getString("dh_signin_" + linkedChannel, context);
  }

  private void showSigninFail(Context ctx)
  {
    String msg = DHResourceUtils.getString("dh_err_signin_fail", ctx);
    DHUIHelper.ShowToast(ctx, msg);
  }

  /**
   * Keeps the array reference only; nothing is redrawn here.
   */
  public void setLinkedAccount(LinkedInfo[] infos)
  {
    this.infos = infos;
  }

  private native boolean hasLinked(String channel);

  private native void showHideLinkedInfo(LinkedInfo[] infos);

  class CrossLoginCallback
    implements IDHSDKCallback
  {
    private CrossLoginCallback()
    {
    }

    @Override
    public native void onDHSDKResult(int reqCode, int resultCode, String info);
  }

  class SigninAdapter extends ArrayAdapter<String>
  {
    private final int resId;

    /**
     * resId is the item layout passed to ArrayAdapter, and it is also kept for getView.
     */
    public SigninAdapter(Context context, int resId)
    {
      super(context, resId);
      this.resId = resId;
    }

    @Override
    @NonNull
    public native View getView(int position, View convertView, @NonNull ViewGroup parent);
  }
}
