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

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

/**
 * Signin options, user could select a channel to signin.
 */

public class DHSigninUnionDialog extends DHPlatformBaseDialog {

    private Context context;
    private String[] mChannels;
    private Button guest;
    /**
     * Read by the item-click listener to choose between linking and logging in with the tapped
     * channel.
     */
    private boolean isLink = false;
    private boolean hasGuest = true;
    private LinkedInfo[] infos;
    /**
     * Result handler passed to PlatformPrefs login by a click listener.
     */
    CrossLoginCallback crossLoginCallback;


    /**
     * All three values travel in the arguments bundle, which the fragment keeps across recreation.
     */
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
        // Passes hasGuest false, unlike the field's default of true.
        return DHSigninUnionDialog.newInstance(channels, false, false);
    }

    /**
     * Package-private so the item-click listener can branch on it.
     */
    final boolean isLink() {
        return this.isLink;
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike DHLinkDialog, outside-touch cancelling is left as the base dialog sets it.
        final Dialog ret = super.onCreateDialog(savedInstanceState);

        return ret;
    }

    class CrossLoginCallback implements IDHSDKCallback {
        private CrossLoginCallback() {}

        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String data) {
            // Only request code 1 is handled; results for other requests are ignored.
            if (requestCode == 1) {
                if (resultCode == 0) {
                    // Result code 0 is success: the data is reported first, then the dialog
                    // closes.
                    callbackOk(requestCode, data);
                    dismissDialog();
                } else {
                    // Any non-zero result goes to isForceClose with the raw data; the dialog is
                    // not dismissed here.
                    isForceClose(data);
                }
            }
        }
    }

    class SigninAdapter extends ArrayAdapter<String> {
        private final int resId;

        public SigninAdapter(Context context, int resource) {
            super(context, resource);
            // Kept for getView; ArrayAdapter offers no getter for its layout resource.
            this.resId = resource;
        }

        @NonNull
        @Override
        public native View getView(final int position, View convertView, @NonNull ViewGroup parent);
    }

    private native boolean hasLinked(String channel);

    private native String getLinkHint(Context ctx, final String channel);

    private void showSigninFail(Context ctx) {
        // Toast text comes from the "dh_err_signin_fail" string resource.
        DHUIHelper.ShowToast(ctx, DHResourceUtils.getString("dh_err_signin_fail", ctx));
    }

    private native void showHideLinkedInfo(LinkedInfo[] infos);

    public void setLinkedAccount(LinkedInfo[] info) {
        this.infos = info;
    }

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    final native void doLogin(final String channel);
    final native void doLink(final String channel);
}
