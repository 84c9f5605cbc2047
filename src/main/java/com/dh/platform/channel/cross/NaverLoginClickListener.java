package com.dh.platform.channel.cross;

import android.view.View;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.naver.DHPlatform2naver;

/**
 * NaverLoginClickListener, implement {view.OnClickListener} interface. <br/>
 */
class NaverLoginClickListener implements View.OnClickListener {
    /**
     * Kept so onClick can use the dialog's Activity as the Naver login context.
     */
    final DHOverseaLoginDialog outer;

    /**
     * NaverLoginClickListener constructor with params.
     *
     * @param dialog   an instance of {@DHOverseaLoginDialog}
     */
    NaverLoginClickListener(DHOverseaLoginDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click starts a separate login with a new callback object, so repeated clicks send
        // repeated requests.
        DHPlatform2naver.getInstance().login(outer.mContext, new IDHSDKCallback() {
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
