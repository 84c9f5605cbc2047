/*
 * Takes the result of the platform real-name check that LoginIntercept$2 requests when the query
 * succeeds but the account is not marked as checked. A passed check delivers the login through
 * deliver, using the values captured when the first login arrived. Any other state logs out and
 * signs in again through LoginIntercept$2$2$1 and LoginIntercept$2$2$1$1, and their result goes
 * back into LoginIntercept.after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$2$2 implements IDHSDKCallback {
    /**
     * Reached through this$1.this$0 for deliver, and through access$0 for the sign-in chain.
     */
    final LoginIntercept$2 this$1;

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

    LoginIntercept$2$2(LoginIntercept$2 outer, int indulges, IDHSDKCallback callback,
                       int requestCode, int resultCode, String result,
                       int heartbeatValue, Context context, int indulgeLevel,
                       String sdkInfo, IDHPlatformUnion mPlatformUnion, Object plugin,
                       String apiType) {
        this.this$1 = outer;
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

    /**
     * Static read of this$1, used by LoginIntercept$2$2$1$1; it throws NullPointerException if
     * given null.
     */
    static LoginIntercept$2 access$0(LoginIntercept$2$2 callback) {
        return callback.this$1;
    }

    /** Answer of the real-name check asked for by LoginIntercept$2, same rule as LoginIntercept$1. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // Only state 0 passes, and the check's code and data are ignored. For example, state 2
        // logs the player out.
        if (state == 0) {
            this$1.this$0.deliver(val$callback, val$requestCode, val$resultCode, val$result, val$heartbeatValue, val$context, val$sdkInfo, val$mPlatformUnion, val$plugin, val$apiType);
        } else {
            val$mPlatformUnion.logout((Activity) val$context, new LoginIntercept$2$2$1(this, val$mPlatformUnion, val$context,
                    val$plugin, val$apiType, val$callback, val$requestCode, val$resultCode));
        }
    }
}
