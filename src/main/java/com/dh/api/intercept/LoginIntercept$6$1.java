/*
 * Starts a new platform login when called, ignoring its arguments. It passes the captured values
 * to LoginIntercept$6$1$1, so the answer goes back through LoginIntercept.after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$6$1 implements IDHSDKCallback {
    /**
     * The LoginIntercept$6 this hangs from; LoginIntercept$6$1$1 walks it to reach LoginIntercept.
     */
    final LoginIntercept$6 outer;

    private final IDHPlatformUnion mPlatformUnion;
    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$6$1(LoginIntercept$6 outer, IDHPlatformUnion mPlatformUnion, Context context,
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
        // context must be an Activity, or the cast throws ClassCastException before the login
        // starts.
        mPlatformUnion.login((Activity) context, new LoginIntercept$6$1$1(
                this, context, plugin, apiType, callback, requestCode, resultCode));
    }
}
