/*
 * Runs when a logout finishes; LoginIntercept.after starts that logout for an indulgeLevel other
 * than 0, 2 or -1 with an empty sdkInfo. It starts a new login, and LoginIntercept$7$1 returns the
 * answer to after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$7 implements IDHSDKCallback {
    /**
     * Unlike LoginIntercept$4, after builds this class directly, so outer is LoginIntercept.
     */
    final LoginIntercept outer;

    private final IDHPlatformUnion mPlatformUnion;
    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$7(LoginIntercept outer, IDHPlatformUnion mPlatformUnion, Context context,
                     Object plugin, String apiType, IDHSDKCallback callback,
                     int requestCode, int resultCode) {
        this.outer = outer;
        this.mPlatformUnion = mPlatformUnion;
        this.context = context;
        this.plugin = plugin;
        this.apiType = apiType;
        this.callback = callback;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // The logout's result is not read. context must be an Activity, or the cast throws
        // ClassCastException.
        mPlatformUnion.login((Activity) context, new LoginIntercept$7$1(
                this, context, plugin, apiType, callback, requestCode, resultCode));
    }
}
