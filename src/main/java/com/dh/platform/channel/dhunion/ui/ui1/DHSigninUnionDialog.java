/*
 * Shows a grid dialog of channels the player can sign in with. onCreate reads the channels from
 * the arguments, onCreateView builds the grid and the hint of linked accounts set through
 * setLinkedAccount, and onStart sizes the window from the cell count. A cell click calls doLogin.
 * Its wrapper callback shows a sign-in error toast on failure, then passes every result to
 * CrossLoginCallback, which accepts only request code 1. The back key and the close button report
 * failure with code 1.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

/**
 * Signin options, user could select a channel to signin.
 */

public class DHSigninUnionDialog extends DHPlatformBaseDialog {

    private GridView dhui_grid_view;
    private TextView hintTv;
    private Context context;
    /**
     * Linked accounts listed in the hint; null leaves the hint hidden.
     */
    private LinkedInfo[] infos;
    private String[] mChannels;
    private int login_type = 0;
    private SigninAdapter signinAdapter = null;

    public static DHSigninUnionDialog newInstance(@NonNull final String[] channels) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("channels", channels);
        DHSigninUnionDialog fragment = new DHSigninUnionDialog();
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

    private String getLinkHint(Context ctx, final String channel) {
        return DHResourceUtils.getString("dh_signin_" + channel, ctx);
    }


    private void showSigninFail(Context ctx) {
        DHUIHelper.ShowToast(ctx, DHResourceUtils.getString("dh_err_signin_fail", ctx));
    }

    public void setLinkedAccount(LinkedInfo[] info) {
        this.infos = info;
    }


    /**
     * Rounds dp to pixels: 150 dp at density 2.75 is 412.5, plus 0.5 gives 413.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = onCreateView(inflater, container, "dh_union_grid_dialog");
        view.findViewById(DHResourceUtils.getId("dh_head_close", context)).setOnClickListener(new DHSigninUnionDialog$2(this));
        getDialog().setOnKeyListener(new DHSigninUnionDialog$1(this));
        hintTv = (TextView) view.findViewById(DHResourceUtils.getId("dh_union_hint", context));
        signinAdapter = new SigninAdapter(context, DHResourceUtils.getLayoutId("dh_union_item", context));
        if (mChannels != null) {
            signinAdapter.addAll(mChannels);
        }
        dhui_grid_view = (GridView) view.findViewById(DHResourceUtils.getId("dhui_grid_view", context));
        dhui_grid_view.setAdapter(signinAdapter);
        // Reuses the link dialog's hint builder, so both dialogs format the hint the same way.
        DHLinkDialog.showHideLinkedInfo(hintTv, context, infos);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // One to three columns: no channels still give one column, and four channels give three.
        int columns = Math.max(1, Math.min(3, dhui_grid_view.getCount()));
        dhui_grid_view.setNumColumns(columns);
        // The window width is 110 dp per column plus 40 dp, so two columns give 260 dp.
        getDialog().getWindow().setLayout(dip2px(context, 110 * columns + 40), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ignores every request code except 1. Result 0 reports success with the data and dismisses
     * the dialog; any other result passes the data to isForceClose.
     */
    class CrossLoginCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String data) {
            if (requestCode != 1) {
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

    class SigninAdapter extends ArrayAdapter<String> {
        private final int resId;
        /**
         * Package-visible so the login wrapper callback, a separate class, can forward results to
         * it.
         */
        CrossLoginCallback crossLoginCallback = new CrossLoginCallback();

        public SigninAdapter(Context context, int resource) {
            super(context, resource);
            this.resId = resource;
        }

        final void doLogin(final String channel) {
            // Each login gets a new wrapper that toasts "dh_err_signin_fail" on a non-zero result,
            // then hands every result on to crossLoginCallback.
            DHPlatform2dhunion.getInstance().login(getShowActivity(), channel, new DHSigninUnionDialog$SigninAdapter$1(this));
        }
        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            // Recycled views are reused as they are, so the text and the listener are set again on
            // every call.
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resId, parent, false);
            String channel = getItem(position);
            String name = getLinkHint(getContext(), channel);
            ((TextView) view).setText(name.isEmpty() ? channel : name);
            // Every cell stays clickable, including channels that are already linked.
            view.setOnClickListener(new DHSigninUnionDialog$SigninAdapter$2(this, channel));
            return view;
        }
    }

}
