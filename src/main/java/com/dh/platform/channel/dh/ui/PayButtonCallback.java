package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * Closes the listener's dialog on any pay result and forwards it to the dialog's callback.
 */
class PayButtonCallback implements IDHSDKCallback {
    final PayButtonClickListener listener;

    PayButtonCallback(PayButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDHSDKResult(int reqCode, int resultCode, String reason) {
        listener.dialog.dismiss();
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onDHSDKResult(reqCode, resultCode, reason);
        }
    }
}
