package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * Closes the listener's dialog on any pay result and forwards it to the dialog's callback.
 */
class MolPayCallback implements IDHSDKCallback {
    final MolPayClickListener listener;

    MolPayCallback(MolPayClickListener listener) {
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
