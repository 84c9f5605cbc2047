/*
 * Shows a grid dialog of channels the player can link to the current account. onCreate reads the
 * channels from the fragment arguments, and setLinkedAccount supplies the accounts already linked.
 * onCreateView builds the grid and the hint, and onStart sizes the window from the cell count.
 * Clicking an unlinked cell calls doLink, whose CrossLoginCallback reports success under request
 * code 23 and dismisses the dialog; the back key and the close button report failure under that
 * same code.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.DHPlatform2dhunion;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHLinkDialog extends DHPlatformBaseDialog {

    private GridView dhui_grid_view;
    private TextView hintTv;
    private Context context;
    /**
     * Accounts already linked, set by setLinkedAccount. The hint reads them once in onCreateView,
     * and getView reads them on every cell draw; null means nothing is linked.
     */
    private LinkedInfo[] infos;
    private String[] mChannels;
    private LinkAdapter linkAdapter = null;

    public static DHLinkDialog newInstance(@NonNull final String[] channels) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("channels", channels);
        DHLinkDialog fragment = new DHLinkDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mChannels = arg.getStringArray("channels");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private static String getLinkHint(Context ctx, final String channel) {
        // Looks up the string resource named "dh_signin_" plus the channel, so channel "abc" gives
        // key "dh_signin_abc". The adapter shows the raw channel instead when this returns an
        // empty string.
        return DHResourceUtils.getString("dh_signin_" + channel, ctx);
    }

    /**
     * True when any entry's channel exactly equals the given one; a null array counts as no links.
     */
    public static boolean hasLinked(LinkedInfo[] infos, String channel) {
        if (infos != null) {
            for (LinkedInfo info : infos) {
                if (info.channel.equals(channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showSigninFail(Context ctx) {
        DHUIHelper.ShowToast(ctx, DHResourceUtils.getString("dh_err_link", ctx));
    }

    public void setLinkedAccount(LinkedInfo[] info) {
        this.infos = info;
    }


    /**
     * Converts dp to pixels, rounded to the nearest pixel: 150 dp at density 2.75 is 412.5, plus
     * 0.5 gives 413.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = onCreateView(inflater, container, "dh_union_grid_dialog");
        view.findViewById(DHResourceUtils.getId("dh_head_close", context)).setOnClickListener(new DHLinkDialog$2(this));
        getDialog().setOnKeyListener(new DHLinkDialog$1(this));
        hintTv = (TextView) view.findViewById(DHResourceUtils.getId("dh_union_hint", context));
        linkAdapter = new LinkAdapter(context, DHResourceUtils.getLayoutId("dh_union_item", context));
        if (mChannels != null) {
            linkAdapter.addAll(mChannels);
        }
        dhui_grid_view = (GridView) view.findViewById(DHResourceUtils.getId("dhui_grid_view", context));
        dhui_grid_view.setAdapter(linkAdapter);
        showHideLinkedInfo(hintTv, context, infos);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clamps the column count to the range 1 to 3 by cell count: 0 channels give 1 column, 2
        // give 2, and 5 give 3.
        int columns = Math.max(1, Math.min(3, dhui_grid_view.getCount()));
        dhui_grid_view.setNumColumns(columns);
        // The width is 110 dp per column plus 40 dp, so 3 columns give 370 dp; the height wraps
        // the content. This relies on dhui_grid_view having been set in onCreateView.
        getDialog().getWindow().setLayout(dip2px(context, 110 * columns + 40), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ignores every request code except 23. Result 0 reports success with the data and dismisses
     * the dialog; any other result passes the data to isForceClose.
     */
    private class CrossLoginCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String data) {
            if (requestCode != 23) {
                return;
            }
            if (resultCode == 0) {
                callbackOk(requestCode, data);
                dismissDialog();
            } else {
                isForceClose(data);
            }
        }
    }

    public static void showHideLinkedInfo(TextView hintTv, Context context, LinkedInfo[] infos) {
        StringBuilder sb = new StringBuilder();
        if (infos != null) {
            for (LinkedInfo info : infos) {
                // Each linked account adds a line made of the channel label, a space and the
                // account, with newlines only between lines; two accounts give "labelA
                // accA\nlabelB accB".
                sb.append(sb.length() == 0 ? "" : "\n").append(getLinkHint(context, info.channel)).append(" ").append(info.account);
            }
        }
        hintTv.setText(sb);
        // The hint is hidden whenever no text was built, which includes a null or empty array.
        hintTv.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Grid adapter over channel names; one CrossLoginCallback instance serves every link attempt
     * started from it.
     */
    class LinkAdapter extends ArrayAdapter<String> {
        private final int resId;
        private CrossLoginCallback crossLoginCallback = new CrossLoginCallback();

        public LinkAdapter(Context context, int resource) {
            super(context, resource);
            this.resId = resource;
        }

        final void doLink(final String channel) {
            // Links on the activity the dialog is shown over; the result comes back to
            // crossLoginCallback.
            DHPlatform2dhunion.getInstance().link(getShowActivity(), channel, crossLoginCallback);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled view keeps whatever state its previous channel left, so every property
            // below is set again on each call.
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resId, parent, false);
            String channel = getItem(position);
            String name = getLinkHint(getContext(), channel);
            ((TextView) view).setText(name.isEmpty() ? channel : name);
            // A linked channel is disabled and its click listener is cleared. Both are set every
            // time, because a recycled view may still carry another channel's listener.
            boolean linked = hasLinked(infos, channel);
            view.setEnabled(!linked);
            view.setOnClickListener(linked ? null : new DHLinkDialog$LinkAdapter$1(this, channel));
            return view;
        }
    }

}
