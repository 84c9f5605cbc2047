/*
 * Ignores the result it receives and reopens the sign-in dialog with the owner's current activity
 * and callback, both of which must be set.
 */
package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;

class RetryResultCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;

    RetryResultCallback(DHPlatform2dhunion dhPlatform2dhunion) {
        this.owner = dhPlatform2dhunion;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        owner.openLogin(owner.mActivity, owner.mDhsdkCallback);
    }
}
