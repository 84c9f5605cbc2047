/*
 * Sign-in chooser dialog that lists the login types, passed as numeric ids, by their channel names
 * and can show a guest button. newInstance stores the ids and the guest flag as arguments,
 * onCreate reads them back, and onCreateView builds the rows. A row tap logs in through
 * SigninItemClickListener with CrossLoginCallback, and the guest button through
 * SigninClickListener. In both cases a successful sign-in reports the result and closes the
 * dialog, and a failure goes to isForceClose.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.constants.PlatformConstants.LoginType;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHSigninCrossDialog extends DHPlatformBaseDialog{
    private String[] mChannels;
    /**
     * Defaults to true; onCreate overwrites it from the arguments.
     */
    private boolean hasGuest = true;

    /**
     * One row per login type, named by its channel; the guest button only when hasGuest.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, false, "dh_signin_cross_dialog");
        SigninAdapter adapter = new SigninAdapter(mCtx, DHResourceUtils.getLayout("dh_signin_cross_item", mCtx));
        // Each id is mapped to its channel name before it is added, so the adapter and the click
        // listener work with names. A non-numeric id throws, and mChannels must come from the
        // newInstance arguments.
        for (String type : mChannels) {
            adapter.add(new LoginType(Integer.valueOf(type)).getChannel());
        }
        ListView list = (ListView) DHUIHelper.findViewById(view, "dh_signin_cross_list", mCtx);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SigninItemClickListener(this, adapter, new CrossLoginCallback()));
        View guest = DHUIHelper.findViewById(view, "dh_signin_cross_guest", mCtx);
        if (hasGuest) {
            guest.setOnClickListener(new SigninClickListener(this));
        } else {
            // Without a guest button the view is hidden and gets no listener.
            guest.setVisibility(View.GONE);
        }
        return view;
    }

    public static DHSigninCrossDialog newInstance(@NonNull String[] channels){
        // Guest sign-in is offered by default.
        return newInstance(channels, true);
    }

    public static DHSigninCrossDialog newInstance(@NonNull String[] channels, boolean hasGuest){
        Bundle bundle = new Bundle();
        bundle.putStringArray("channels", channels);
        bundle.putBoolean("hasGuest", hasGuest);
        DHSigninCrossDialog dialog = new DHSigninCrossDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog closes the chooser.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannels = bundle.getStringArray("channels");
            // Defaults to true when the key is missing, matching the field's initial value.
            hasGuest = bundle.getBoolean("hasGuest", true);
        }
    }

    class SigninAdapter extends ArrayAdapter<String> {
        private final int resId;

        public SigninAdapter(Context context, int resource) {
            super(context, resource);
            resId = resource;
        }

        /**
         * A channel's row shows the string "dh_signin_" + channel, e.g. dh_signin_google.
         */
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when no recycled one is given; the name is set again on
                // every call.
                convertView = LayoutInflater.from(getContext()).inflate(resId, parent, false);
            }
            TextView name = (TextView) DHUIHelper.findViewById(convertView, "dh_signin_cross_item_name", getContext());
            name.setText(DHResourceUtils.getString("dh_signin_" + getItem(position), getContext()));
            return convertView;
        }
    }

    class CrossLoginCallback implements IDHSDKCallback {
        private CrossLoginCallback() {
        }

        @Override
        public void onDHSDKResult(int reqCode, int resultCode, String reason) {
            // Only sign-in results (request code 1) are handled; any other code is ignored.
            if (reqCode == 1) {
                if (resultCode == 0) {
                    DHSigninCrossDialog.this.callbackOk(reqCode, reason);
                    DHSigninCrossDialog.this.dismissDialog();
                } else {
                    // Any non-zero result, including a missing union, goes to isForceClose with
                    // its reason.
                    DHSigninCrossDialog.this.isForceClose(reason);
                }
            }
        }
    }
}
