package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * Keeps the fragment so the native result handler can report through it.
 */
class PayListCallback implements IDHSDKCallback {
    final DHPayListFragment fragment;

    PayListCallback(DHPayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onDHSDKResult(int reqCode, int resultCode, String reason);
}
