package com.dh.platform.channel.dh.ui;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * Holds both the fragment and the activity, so the native result handler can use either.
 */
class ActivityPayCallback implements IDHSDKCallback {
    final DHPayListFragment fragment;
    private final Activity activity;

    ActivityPayCallback(DHPayListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public native void onDHSDKResult(int reqCode, int resultCode, String reason);
}
