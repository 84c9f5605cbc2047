/*
 * Receives the registration dialog's result for a guest sign-in that the server answered with code
 * 20. A request 1 success commits the stored guest data through the owner's updateGuestLoginResult
 * and reports the SDK configuration's login result; any other result reports the original server
 * response as a failed login.
 */
package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.channel.dhunion.entity.GuestLoginData;

class GuestLoginCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final Activity activity;
	private final GuestLoginData logindata;
	private final IDHSDKCallback callback;
	private final String serverData;

    GuestLoginCallback(DHPlatform2dhunion dhPlatform2dhunion, Activity activity, GuestLoginData logindata, IDHSDKCallback callback, String serverData) {
        this.owner = dhPlatform2dhunion;
        this.activity=activity;
        this.logindata=logindata;
        this.callback=callback;
        this.serverData=serverData;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String dhsdkResult) {
        if (requestCode == 1 && resultCode == 0) {
            owner.updateGuestLoginResult(activity, logindata);
            callback.onDHSDKResult(1, 0, DHJsonUtils.toJson(DHPlatform.getInstance().getSDKCfg().getLoginResult()));
        } else {
            // serverData is the raw quick sign-in response, not the dialog's data, so the caller
            // sees what the server returned.
            callback.onDHSDKResult(1, 1, serverData);
        }
    }
}
