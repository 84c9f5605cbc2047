/*
 * Logs the player out after a heartbeat kick, then signs them in again through
 * LoginIntercept$5$1$1. LoginIntercept$5 builds it and calls onDHSDKResult directly instead of
 * handing it to the platform.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$5$1 implements IDHSDKCallback {
    /**
     * The LoginIntercept$5 that built this instance; access$0 exposes it to the end of the chain.
     */
    final LoginIntercept$5 this$1;

    private final IDHPlatformUnion val$mPlatformUnion;
    private final Context val$context;
    private final Object val$plugin;
    private final String val$apiType;
    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final int val$resultCode;

    LoginIntercept$5$1(LoginIntercept$5 outer, IDHPlatformUnion mPlatformUnion, Context context,
                       Object plugin, String apiType, IDHSDKCallback callback,
                       int requestCode, int resultCode) {
        this.this$1 = outer;
        this.val$mPlatformUnion = mPlatformUnion;
        this.val$context = context;
        this.val$plugin = plugin;
        this.val$apiType = apiType;
        this.val$callback = callback;
        this.val$requestCode = requestCode;
        this.val$resultCode = resultCode;
    }

    static LoginIntercept$5 access$0(LoginIntercept$5$1 callback) {
        return callback.this$1;
    }

    /** Logs out, then signs in again through LoginIntercept$5$1$1. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // The arguments are not read, so the logout runs whatever code, state and data
        // LoginIntercept$5 passed. context must be an Activity for the cast to succeed.
        val$mPlatformUnion.logout((Activity) val$context, new LoginIntercept$5$1$1(this, val$mPlatformUnion, val$context,
                val$plugin, val$apiType, val$callback, val$requestCode, val$resultCode));
    }
}
