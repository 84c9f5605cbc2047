/*
 * Reads the result of the platform real-name query, which LoginIntercept.after starts when
 * indulges is 1 and the login carries no indulgeLevel. The answer picks one of three paths:
 * deliver the login, run the real-name check through LoginIntercept$2$2, or log out and sign in
 * again through LoginIntercept$2$1. Each path carries the values captured from the first login, so
 * later steps see the same callback, requestCode, heartbeatValue and sdkInfo.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.IDHPlatformUnion;

import org.json.JSONObject;

class LoginIntercept$2 implements IDHSDKCallback {
    /**
     * Used here for deliver; the nested callbacks also walk through it to reach after.
     */
    final LoginIntercept this$0;

    private final int val$indulges;
    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final int val$resultCode;
    private final String val$result;
    private final int val$heartbeatValue;
    private final Context val$context;
    private final int val$indulgeLevel;
    private final String val$sdkInfo;
    private final IDHPlatformUnion val$mPlatformUnion;
    private final Object val$plugin;
    private final String val$apiType;

    LoginIntercept$2(LoginIntercept outer, int indulges, IDHSDKCallback callback, int requestCode,
                     int resultCode, String result, int heartbeatValue, Context context,
                     int indulgeLevel, String sdkInfo, IDHPlatformUnion mPlatformUnion,
                     Object plugin, String apiType) {
        // Values are stored by reference without checks, so nulls reach onDHSDKResult as they
        // are.
        this.this$0 = outer;
        this.val$indulges = indulges;
        this.val$callback = callback;
        this.val$requestCode = requestCode;
        this.val$resultCode = resultCode;
        this.val$result = result;
        this.val$heartbeatValue = heartbeatValue;
        this.val$context = context;
        this.val$indulgeLevel = indulgeLevel;
        this.val$sdkInfo = sdkInfo;
        this.val$mPlatformUnion = mPlatformUnion;
        this.val$plugin = plugin;
        this.val$apiType = apiType;
    }

    /** Answer of the real-name query: checked, the login goes on; not yet, real-name check; failed, log out and sign in again. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // A null JSON result fails the first test, so with state 0 the player still gets the
        // real-name check instead of delivery.
        JSONObject json = DHJsonUtils.fromJson(data);
        // optInt gives 0 for a missing key, so only isRealNameAuth 1 delivers. For example,
        // {"isRealNameAuth":0} with state 0 goes to the real-name check, while state 1 leads to
        // logout whatever the JSON holds.
        if (state == 0 && json != null && json.optInt("isRealNameAuth") == 1) {
            this$0.deliver(val$callback, val$requestCode, val$resultCode, val$result, val$heartbeatValue, val$context, val$sdkInfo, val$mPlatformUnion, val$plugin, val$apiType);
        } else if (state == 0) {
            val$mPlatformUnion.realNameAuth((Activity) val$context, new LoginIntercept$2$2(this, val$indulges, val$callback, val$requestCode, val$resultCode, val$result, val$heartbeatValue, val$context, val$indulgeLevel, val$sdkInfo, val$mPlatformUnion, val$plugin, val$apiType));
        } else {
            val$mPlatformUnion.logout((Activity) val$context, new LoginIntercept$2$1(this, val$mPlatformUnion, val$context,
                    val$plugin, val$apiType, val$callback, val$requestCode, val$resultCode));
        }
    }
}
