/*
 * Runnable that, when run, calls DHDeviceUtils.createGoogleId with the activity it was built with.
 */
package com.dh.framework.manager;

import android.app.Activity;

import com.dh.framework.utils.DHDeviceUtils;

class ConfigManager$1 implements Runnable {
    private final /* synthetic */ Activity val$activity;

    ConfigManager$1(Activity activity) {
        this.val$activity = activity;
    }

    public void run() {
        DHDeviceUtils.createGoogleId(this.val$activity);
    }
}
