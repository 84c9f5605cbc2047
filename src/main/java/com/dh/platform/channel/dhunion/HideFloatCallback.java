package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.DHPlatform;

class HideFloatCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;

    HideFloatCallback(DHPlatform2dhunion dhPlatform2dhunion) {
        this.owner = dhPlatform2dhunion;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // A completed logout hides the float ball and clears the session's login before
        // forwarding; owner.mDhsdkCallback must be non-null when a result arrives.
        owner.hideFloatBallAfterLogout(requestCode, resultCode);
        if (requestCode == 4 && resultCode == 0) {
            DHPlatform.getInstance().clearLogin(owner.mActivity);
        }
        owner.mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultData);
    }
}
