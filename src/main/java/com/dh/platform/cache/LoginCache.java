package com.dh.platform.cache;

import android.app.Activity;

import com.dh.platform.DHPlatform;
import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * The login result of the session, as SdkConfig keeps it.
 */
public class LoginCache {
    public static DHPlatformLoginResult getLoginResult(Activity activity) {
        return DHPlatform.getInstance().getSDKCfg().getLoginResult();
    }
}
