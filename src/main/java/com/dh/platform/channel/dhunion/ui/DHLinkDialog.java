/*
 * Lists the channels an account can be linked to. Rows for channels that are already linked are
 * disabled, and tapping an unlinked row starts a link through DHPlatform2dhunion. The channels
 * come from the fragment arguments. Linked accounts must be given through setLinkedAccount before
 * the view is created, because onCreateView shows them in the hint text and each adapter row
 * checks them. A successful link with request code 23 is reported through callbackOk and closes
 * the dialog.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.DHPlatform2dhunion;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHLinkDialog extends DHPlatformBaseDialog
{
  /**
   * Channel keys, one per list row. Each key also builds the name of the string resource used as
   * its label.
   */
  private String[] mChannels;
  /**
   * Linked accounts set from outside. Null means nothing is linked.
   */
  private LinkedInfo[] infos;
  private TextView hintTv;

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
      this.mChannels = args.getStringArray("channels");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // A touch outside the dialog closes it.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = onCreateView(inflater, container, "dh_union_link_dialog");
    this.hintTv = (TextView)view.findViewById(DHResourceUtils.getId("dh_union_hint", getActivity()));
    SigninAdapter adapter = new SigninAdapter(getActivity(), DHResourceUtils.getLayoutId("dh_union_item", getActivity()));
    if (this.mChannels != null)
    {
      adapter.addAll(this.mChannels);
    }
    ListView list = (ListView)view.findViewById(DHResourceUtils.getId("dh_union_list", getActivity()));
    list.setAdapter(adapter);
    showHideLinkedInfo(this.infos);
    return view;
  }

  /**
   * Looks up the string resource named "dh_signin_" plus the channel, so channel "x" reads
   * "dh_signin_x". A row shows the raw channel key when this lookup returns an empty string.
   */
  private String getLinkHint(Context context, String linkedChannel)
  {
    return DHResourceUtils.getString("dh_signin_" + linkedChannel, context);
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
   * A linear search for an entry whose channel exactly equals the given one. It returns false when
   * infos is null.
   */
  private boolean hasLinked(String channel)
  {
    if (this.infos != null)
    {
      for (LinkedInfo info : this.infos)
      {
        if (info.channel.equals(channel))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Builds one line per linked account as label, space, account name, with a newline only between
   * lines. The hint is hidden when the text is empty, as with null or empty infos.
   */
  private void showHideLinkedInfo(LinkedInfo[] infos)
  {
    StringBuilder sb = new StringBuilder();
    if (infos != null)
    {
      for (LinkedInfo info : infos)
      {
        sb.append(sb.length() == 0 ? "" : "\n").append(getLinkHint(getActivity(), info.channel)).append(" ").append(info.account);
      }
    }
    this.hintTv.setText(sb);
    this.hintTv.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Handles only request code 23. On success it passes the info on and closes the dialog. On
   * failure it hands the info to the base dialog's isForceClose, which decides the outcome.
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
      if (reqCode != 23) {
        return;
      }
      if (resultCode == 0)
      {
        DHLinkDialog.this.callbackOk(reqCode, info);
        DHLinkDialog.this.dismissDialog();
      }
      else
      {
        DHLinkDialog.this.isForceClose(info);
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
      // Reuses convertView when one is given. The row layout's root is cast to TextView, so that
      // layout must be a single TextView.
      View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(this.resId, parent, false);
      final String channel = getItem(position);
      String name = getLinkHint(getContext(), channel);
      ((TextView)view).setText(name.isEmpty() ? channel : name);
      boolean linked = hasLinked(channel);
      // Linked rows are disabled and get a null listener, so tapping an already linked channel
      // does nothing.
      view.setEnabled(!linked);
      view.setOnClickListener(linked ? null : new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Each tap creates a new CrossLoginCallback and runs the link on the base dialog's show
          // activity.
          DHPlatform2dhunion.getInstance().link(getShowActivity(), channel, new CrossLoginCallback());
        }
      });
      return view;
    }
  }
}
