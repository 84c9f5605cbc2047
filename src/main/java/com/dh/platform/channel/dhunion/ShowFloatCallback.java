/*
 * Shows the owner's float ball for the stored activity after a successful request 23 result, then
 * forwards every result to the wrapped callback when that callback is not null.
 */
package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class ShowFloatCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final IDHSDKCallback callback;

    ShowFloatCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.activity= activity;
        this.callback=callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        if (requestCode == 23 && resultCode == 0) {
            owner.showFloat(activity);
        }
        if(callback !=null) {
            callback.onDHSDKResult(requestCode, resultCode, resultData);
        }
    }
}
