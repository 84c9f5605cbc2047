/*
 * Handles the result of a normal sign-in, acting only on request code 1. Success reports through
 * the dialog's callback and dismisses it; failure shows the sign-in failure message and leaves the
 * dialog open for another try.
 */
package com.dh.platform.channel.esoul.ui;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.dh.DHSigninCfg;

class SigninResultCallback implements IDHSDKCallback {
    final DHSigninDialog dialog;

    SigninResultCallback(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        if (requestCode == 1) {
            if (resultCode == 0) {
                dialog.callbackOk(requestCode, resultData);
                dialog.dismissDialog();
            }else {
                DHSigninCfg.showSigninFail(dialog.mCtx, resultData);
            }
        }
    }
}
