package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * Result of a login checked with the server: the login result, or an error number and message.
 */
public interface LoginCallback {
    void onResult(DHPlatformLoginResult result);

    void onFailed(int errorNo, String errorMsg);
}
