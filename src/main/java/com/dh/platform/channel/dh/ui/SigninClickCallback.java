package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * The guest sign-in's result, handled as the dialog's own: (1, 0) is reported and closes the
 * dialog, anything else goes to isForceClose.
 */
class SigninClickCallback implements IDHSDKCallback {
    final SigninClickListener listener;

    SigninClickCallback(SigninClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDHSDKResult(int reqCode, int resultCode, String reason) {
        if (reqCode == 1) {
            if (resultCode == 0) {
                listener.dialog.callbackOk(reqCode, reason);
                listener.dialog.dismissDialog();
            } else {
                listener.dialog.isForceClose(reason);
            }
        }
    }
}
