package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.dhunion.entity.GuestLoginData;

class GuestLoginCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final GuestLoginData logindata;
	private final IDHSDKCallback callback;
	private final String serverData;

    /**
     * Holds both the parsed guest login data and the raw server response, plus the caller's
     * callback and activity, so both forms are available when the result arrives.
     */
    GuestLoginCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, GuestLoginData logindata, IDHSDKCallback callback, String serverData) {
        this.owner = dhPlatform2dhunion;
        this.activity=activity;
        this.logindata=logindata;
        this.callback=callback;
        this.serverData=serverData;
    }

    @Override
    public native void onDHSDKResult(int requestCode, int resultCode, String dhsdkResult);
}
