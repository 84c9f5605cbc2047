/*
 * Wraps the callback given to a platform's own link call. A non-zero result code is passed on
 * unchanged; a success is handed to LoginResultHandler, together with the owner's current activity
 * and the same callback, before it reaches the caller.
 */
package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.handler.LoginResultHandler;

class PlatformLinkCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final IDHSDKCallback callback;

    PlatformLinkCallback(DHPlatform2dhunion dhPlatform2dhunion, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.callback = callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // failures are passed through, successful results are handled first
        if (resultCode != 0) {
            callback.onDHSDKResult(requestCode, resultCode, resultData);
        } else {
            LoginResultHandler.handle(owner.mActivity, resultData, callback);
        }
    }
}
