/*
 * Hands every result unchanged to the wrapped callback; login uses it for the "dianhun" and
 * "esoul" account types, whose sign-in result is passed straight back to the caller.
 */
package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;

class ForwardingCallback implements IDHSDKCallback {

    private final IDHSDKCallback callback;
	final DHPlatform2dhunion owner;

    ForwardingCallback(DHPlatform2dhunion dhPlatform2dhunion, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.callback = callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        callback.onDHSDKResult(requestCode, resultCode, resultData);
    }
}
