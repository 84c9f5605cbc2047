package com.dh.platform.channel.dh.ui;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * Holds both the fragment and the activity the union pays in.
 */
class ActivityPayCallback implements IDHSDKCallback {
    final DHPayListFragment fragment;
    private final Activity activity;

    ActivityPayCallback(DHPayListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Handled as the list's own union pay (PayListCallback).
     */
    @Override
    public void onDHSDKResult(int reqCode, int resultCode, String reason) {
        new PayListCallback(fragment).onDHSDKResult(reqCode, resultCode, reason);
    }
}
