/*
 * Handles results from the shared sign-up dialog for request code 1. Success passes the result
 * through the sign-in dialog's callback and dismisses it; any other result code goes to
 * isForceClose with the result data.
 */
package com.dh.platform.channel.esoul.ui;

import com.dh.callback.IDHSDKCallback;

class SignupResultCallback implements IDHSDKCallback {
    final DHSigninDialog dialog;

    SignupResultCallback(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        if (1 == requestCode) {
            if (resultCode == 0) {
                dialog.callbackOk(requestCode, resultData);
                dialog.dismissDialog();
            }else {
                dialog.isForceClose(resultData);
            }
        }
    }
}
