package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class ShowFloatRetryCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final IDHSDKCallback callback;

    ShowFloatRetryCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.activity= activity;
        this.callback=callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // Success on request 23 shows the float ball on the stored activity first. All results
        // then go to the optional wrapped callback.
        if (requestCode == 23 && resultCode == 0) {
            owner.showFloat(activity);
        }
        if(callback !=null) {
            callback.onDHSDKResult(requestCode, resultCode, resultData);
        }
    }
}
