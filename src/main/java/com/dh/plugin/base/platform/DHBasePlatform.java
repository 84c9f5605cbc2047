package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/** Base of the platform and of every channel union: each call does nothing until overridden. */
public abstract class DHBasePlatform implements IDHPlatform {

    /**
     * Signs the last account in again without asking (answer: request 1); a platform that keeps no
     * account answers (1, 1) at once. Returns 0 when a sign-in was started.
     */
    public int HistorySignin(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(1, 1, "no history signin");
        return 1;
    }
}
