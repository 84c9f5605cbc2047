package com.dh.platform.handler;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.utils.PlatformPrefs;

/**
 * Keeps a successful link's login result as the current login, then hands it to the caller.
 */
public class LoginResultHandler {

    public static void handle(Activity activity, String resultData, IDHSDKCallback callback) {
        PlatformPrefs.saveLoginResult(activity, resultData);
        callback.onDHSDKResult(23, 0, resultData);
    }
}
