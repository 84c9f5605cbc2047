package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;

class UnionResultCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;

    /**
     * Handles link-query results and the init started by logout without a delegate.
     */
    UnionResultCallback(DHPlatform2dhunion dhPlatform2dhunion) {
        this.owner = dhPlatform2dhunion;
    }

    @Override
    public native void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
