package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;

class HideFloatCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;

    HideFloatCallback(DHPlatform2dhunion dhPlatform2dhunion) {
        this.owner = dhPlatform2dhunion;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // The float ball is hidden before forwarding; owner.mDhsdkCallback must be non-null when a
        // result arrives.
        owner.hideFloatBallAfterLogout(requestCode, resultCode);
        owner.mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultData);
    }
}
