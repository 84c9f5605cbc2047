package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class ShowFloatOnSuccessCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final IDHSDKCallback callback;

    ShowFloatOnSuccessCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.activity= activity;
        this.callback=callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // The float ball appears only on request 23 with result 0. Every result is then forwarded,
        // unless the wrapped callback is null.
        if (requestCode == 23 && resultCode == 0) {
            owner.showFloat(activity);
        }
        if(callback !=null) {
            callback.onDHSDKResult(requestCode, resultCode, resultData);
        }
    }
}
