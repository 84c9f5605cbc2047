package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * Keeps the listener so the native result handler can reach it and its dialog.
 */
class PayButtonCallback implements IDHSDKCallback {
    final PayButtonClickListener listener;

    PayButtonCallback(PayButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onDHSDKResult(int reqCode, int resultCode, String reason);
}
