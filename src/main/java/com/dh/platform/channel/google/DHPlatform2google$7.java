package com.dh.platform.channel.google;

import com.dh.platform.callback.LoginCallback;
import com.dh.platform.entities.DHPlatformLoginResult;

class DHPlatform2google$7 implements LoginCallback {
    final DHPlatform2google platform;

    DHPlatform2google$7(DHPlatform2google platform) {
        this.platform = platform;
    }

    @Override
    public void onResult(DHPlatformLoginResult paramDHLoginResult) {
    }

    @Override
    public void onFailed(int errorNo, String errorMsg) {
        // A login failure is reported as request code 1, status 1, only while a callback is
        // registered.
        if (platform.mCallback != null)
            platform.mCallback.onDHSDKResult(1, 1, errorMsg);
    }
}
