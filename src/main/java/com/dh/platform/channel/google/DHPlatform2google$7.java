package com.dh.platform.channel.google;

import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.listener.LoginResultListener;
import com.dh.platform.utils.PlatformPrefs;
import com.google.gson.Gson;

/**
 * The account server's check of a Google sign-in: the login type and the channel it was checked
 * under are kept, and the login reaches the caller as code 1.
 */
class DHPlatform2google$7 implements LoginResultListener {
    final DHPlatform2google platform;
    private final int channelId;

    DHPlatform2google$7(DHPlatform2google platform, int channelId) {
        this.platform = platform;
        this.channelId = channelId;
    }

    @Override
    public void onResult(DHPlatformLoginResult loginResult) {
        PlatformPrefs.setLoginType(platform.mActivity, PlatformConstants.LoginType.GOOGLE);
        PlatformPrefs.setChannelId(platform.mActivity, channelId);
        if (platform.mCallback != null)
            platform.mCallback.onDHSDKResult(1, 0, new Gson().toJson(loginResult));
    }

    @Override
    public void onFailed(int errorNo, String errorMsg) {
        // A login failure is reported as request code 1, status 1, only while a callback is
        // registered.
        if (platform.mCallback != null)
            platform.mCallback.onDHSDKResult(1, 1, errorMsg);
    }
}
