/*
 * Runs when the player confirms the non-cancelable sdkInfo notice, which LoginIntercept.after
 * shows when indulgeLevel is not 0, 2 or -1. It logs the player out, then signs in again through
 * LoginIntercept$4$1 and LoginIntercept$4$1$1 and sends the new login to after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$4 implements IDHSDKCallback {
    final LoginIntercept this$0;

    private final IDHPlatformUnion val$mPlatformUnion;
    private final Context val$context;
    private final Object val$plugin;
    private final String val$apiType;
    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final int val$resultCode;

    LoginIntercept$4(LoginIntercept outer, IDHPlatformUnion mPlatformUnion, Context context,
                     Object plugin, String apiType, IDHSDKCallback callback,
                     int requestCode, int resultCode) {
        this.this$0 = outer;
        this.val$mPlatformUnion = mPlatformUnion;
        this.val$context = context;
        this.val$plugin = plugin;
        this.val$apiType = apiType;
        this.val$callback = callback;
        this.val$requestCode = requestCode;
        this.val$resultCode = resultCode;
    }

    /** The notice was closed: log out, then sign in again. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // The dialog passes state 0 and null data, but no argument is read, so confirming always
        // leads to logout.
        val$mPlatformUnion.logout((Activity) val$context, new LoginIntercept$4$1(this, val$mPlatformUnion, val$context,
                val$plugin, val$apiType, val$callback, val$requestCode, val$resultCode));
    }
}
