/*
 * Shows a list dialog that either signs the player in or links a channel, as chosen by the isLink
 * argument. onCreate reads channels, isLink and hasGuest from the arguments and creates the one
 * CrossLoginCallback. onCreateView then builds the list, the guest and dianhun buttons, and the
 * linked-account hint. List clicks go to doLink or doLogin, and guest and dianhun sign-ins end in
 * that same callback. The close button and the back key report a cancel.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.DHPlatform2dhunion;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.channel.dhunion.ui.ui1.DHLinkDialog;
import com.dh.platform.widget.DHPlatformBaseDialog;

/**
 * Signin options, user could select a channel to signin.
 */

public class DHSigninUnionDialog extends DHPlatformBaseDialog {

    private Context context;
    private String[] mChannels;
    private Button guest;
    private TextView hintTv;
    /**
     * Read from the arguments in onCreate. When true, list clicks link instead of logging in, the
     * guest and dianhun buttons are hidden, and channels already linked are disabled.
     */
    private boolean isLink = false;
    /**
     * Stays true only when there are no arguments, since both newInstance overloads write this
     * value.
     */
    private boolean hasGuest = true;
    private LinkedInfo[] infos;
    /**
     * One instance, created in onCreate, receives list, guest and dianhun results; the click
     * handlers read it at click time.
     */
    CrossLoginCallback crossLoginCallback;


    public static DHSigninUnionDialog newInstance(final @NonNull String[] channels,
                                                  final boolean isLink, final boolean hasGuest) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("channels", channels);
        bundle.putBoolean("isLink", isLink);
        bundle.putBoolean("hasGuest", hasGuest);
        DHSigninUnionDialog fragment = new DHSigninUnionDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DHSigninUnionDialog newInstance(final @NonNull String[] channels) {
        // The short form never links and always hides the guest button.
        return DHSigninUnionDialog.newInstance(channels, false, false);
    }

    final boolean isLink() {
        return this.isLink;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mChannels = arg.getStringArray("channels");
            isLink = arg.getBoolean("isLink");
            hasGuest = arg.getBoolean("hasGuest");
        }
        // Created after the arguments are read. Because onCreate runs before onCreateView, it
        // exists before any handler can use it.
        crossLoginCallback = new CrossLoginCallback();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    class CrossLoginCallback implements IDHSDKCallback {
        private CrossLoginCallback() {}

        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String data) {
            // Only the dialog's own request code (1 to sign in, 23 to link) is handled; results
            // for other requests are ignored.
            if (requestCode == mRequestCode) {
                if (resultCode == 0) {
                    callbackOk(requestCode, data);
                    dismissDialog();
                } else {
                    isForceClose(data);
                }
            }
        }
    }

    class SigninAdapter extends ArrayAdapter<String> {
        private final int resId;

        public SigninAdapter(Context context, int resource) {
            super(context, resource);
            this.resId = resource;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resId, parent, false);
            String channel = getItem(position);
            String name = getLinkHint(getContext(), channel);
            ((TextView) view).setText(name.isEmpty() ? channel : name);
            // Greys out already-linked channels, but only in link mode; this must agree with
            // isEnabled below.
            view.setEnabled(!(isLink && DHLinkDialog.hasLinked(infos, channel)));
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // ListView checks this before dispatching a click. With isLink true and infos listing
            // "abc", the row "abc" never reaches the item-click handler.
            return !(isLink && DHLinkDialog.hasLinked(infos, getItem(position)));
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = onCreateView(inflater, container, "dh_union_ui2_dialog");
        view.findViewById(DHResourceUtils.getId("dh_head_close", context)).setOnClickListener(new DHSigninUnionDialog$5(this));
        // The back key always reports request code 1, while the close button uses 23 in link mode.
        getDialog().setOnKeyListener(new DHSigninUnionDialog$1(this));
        hintTv = (TextView) view.findViewById(DHResourceUtils.getId("dh_union_hint", context));
        SigninAdapter adapter = new SigninAdapter(context, DHResourceUtils.getLayoutId("dh_union_item", context));
        if (mChannels != null) {
            adapter.addAll(mChannels);
        }
        ListView list = (ListView) view.findViewById(DHResourceUtils.getId("dh_union_list", context));
        list.setAdapter(adapter);
        // The handler looks up the clicked channel by position in this same adapter.
        list.setOnItemClickListener(new DHSigninUnionDialog$2(this, adapter));
        guest = (Button) view.findViewById(DHResourceUtils.getId("dh_union_guest", context));
        // newInstance(channels) passes hasGuest false, so in that case the guest button stays
        // hidden.
        guest.setVisibility(hasGuest && !isLink ? View.VISIBLE : View.GONE);
        guest.setOnClickListener(new DHSigninUnionDialog$4(this));
        View dianhun = view.findViewById(DHResourceUtils.getId("dh_union_dianhun", context));
        dianhun.setVisibility(isLink ? View.GONE : View.VISIBLE);
        dianhun.setOnClickListener(new DHSigninUnionDialog$3(this));
        // Shares the link dialog's hint builder; a null infos hides the hint.
        DHLinkDialog.showHideLinkedInfo(hintTv, context, infos);
        return view;
    }

    final void doLogin(final String channel) {
        // The login result goes straight to crossLoginCallback, with no error toast on failure.
        DHPlatform2dhunion.getInstance().login(getShowActivity(), channel, crossLoginCallback);
    }

    final void doLink(final String channel) {
        // Follows the same path as doLogin but calls link on the platform singleton.
        DHPlatform2dhunion.getInstance().link(getShowActivity(), channel, crossLoginCallback);
    }
}
