/*
 * Handles the result of the registration-or-switch dialog opened by ssoRegisterAndLogin, using the
 * server's sign-in JSON that was captured when the dialog was built. A request 1 success refills
 * the shared login result from that JSON, shows the float ball and reports it. A "switch login"
 * result reopens the sign-in dialog, and anything else reports the stored message as a failed
 * login.
 */
package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.entities.DHPlatformLoginResult;

import org.json.JSONObject;

class LinkResultCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final JSONObject jobj;
	private final IDHSDKCallback callback;
	private final Activity activity;
	private final String strMsg;

    LinkResultCallback(DHPlatform2dhunion dhPlatform2dhunion, JSONObject jObj, IDHSDKCallback callback, Activity activity, String msg) {
        this.owner = dhPlatform2dhunion;
        this.jobj=jObj;
        this.callback=callback;
        this.activity=activity;
        this.strMsg=msg;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        if (requestCode == 1 && resultCode == 0) {
            DHPlatformLoginResult loginResult = DHPlatform.getInstance().getSDKCfg().getLoginResult();
            // The shared object is cleared first, so fields the JSON does not cover end up empty
            // instead of keeping the earlier session's values; missing keys become empty strings
            // through optString.
            loginResult.clear();
            loginResult.accountid = jobj.optString("uid");
            loginResult.account = jobj.optString("uname");
            loginResult.token = jobj.optString("token");
            loginResult.memo = jobj.optString("memo");
            loginResult.logintype = jobj.optString("logintype");
            loginResult.region = jobj.optString("region");
            owner.showFloat(activity);
            callback.onDHSDKResult(1, 0, DHJsonUtils.toJson(loginResult));
        } else if ("switch login".equals(resultData)) {
            // The same callback is passed on, so the caller receives the result of the sign-in
            // that follows instead of this one.
            owner.openLogin(activity, callback);
        } else {
            callback.onDHSDKResult(1, 1, strMsg);
        }
    }
}
