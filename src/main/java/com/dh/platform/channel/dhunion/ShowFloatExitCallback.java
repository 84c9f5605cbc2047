package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class ShowFloatExitCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final IDHSDKCallback callback;

    ShowFloatExitCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, IDHSDKCallback callback) {
        this.owner = dhPlatform2dhunion;
        this.activity= activity;
        this.callback=callback;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // On a successful request 23 the float ball is shown before forwarding. A null wrapped
        // callback simply drops the result.
        if (requestCode == 23 && resultCode == 0) {
            owner.showFloat(activity);
        }
        if(callback !=null) {
            callback.onDHSDKResult(requestCode, resultCode, resultData);
        }
    }
}
