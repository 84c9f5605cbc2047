package com.dh.platform.channel.cross;

import android.view.View;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.google.DHPlatform2google;

/**
 * GoogleLoginClickListener, implement {view.OnClickListener} interface. <br/>
 */
class GoogleLoginClickListener implements View.OnClickListener {
    /**
     * Kept so onClick can use the dialog's Activity as the Google login context.
     */
    final DHOverseaLoginDialog outer;

    /**
     * GoogleLoginClickListener constructor with params.
     *
     * @param dialog   an instance of {@DHOverseaLoginDialog}
     */
    GoogleLoginClickListener(DHOverseaLoginDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click starts a separate login with a new callback object, so repeated clicks send
        // repeated requests.
        DHPlatform2google.getInstance().login(outer.mContext, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                // A sign-in closes the dialog; after a failure it stays open for another try.
                if (resultCode == 0) {
                    outer.dismiss();
                }
                if (outer.mCallback != null) {
                    outer.mCallback.onDHSDKResult(requestCode, resultCode, resultData);
                }
            }
        });
    }
}
