package com.dh.platform.channel.dh.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHSigninCrossDialog extends DHPlatformBaseDialog{
    private String[] mChannels;
    /**
     * Defaults to true, and the one-argument newInstance also passes true.
     */
    private boolean hasGuest = true;

    @Nullable
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public static DHSigninCrossDialog newInstance(@NonNull String[] channels){
        return newInstance(channels, true);
    }

    public static DHSigninCrossDialog newInstance(@NonNull String[] channels, boolean hasGuest){
        Bundle bundle = new Bundle();
        // Kept in arguments so both values survive recreation of the fragment.
        bundle.putStringArray("channels", channels);
        bundle.putBoolean("hasGuest", hasGuest);
        DHSigninCrossDialog dialog = new DHSigninCrossDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public native void onCreate(Bundle savedInstanceState);

    class SigninAdapter extends ArrayAdapter<String> {
        private final int resId;

        public SigninAdapter(Context context, int resource) {
            super(context, resource);
            resId = resource;
        }

        @NonNull
        public native View getView(final int position, View convertView, @NonNull ViewGroup parent);
    }

    class CrossLoginCallback implements IDHSDKCallback {
        private CrossLoginCallback() {
        }

        @Override
        public void onDHSDKResult(int reqCode, int resultCode, String reason) {
            // Only request code 1 is handled. Result 0 reports success and closes. Any other
            // result passes the reason to isForceClose.
            if (reqCode == 1) {
                if (resultCode == 0) {
                    DHSigninCrossDialog.this.callbackOk(reqCode, reason);
                    DHSigninCrossDialog.this.dismissDialog();
                } else {
                    DHSigninCrossDialog.this.isForceClose(reason);
                }
            }
        }
    }
}
