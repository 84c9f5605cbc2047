/*
 * Holds the platform union, context, plugin, apiType, game callback and codes that the sign-in
 * chain needs, the same set as LoginIntercept$4. Its onDHSDKResult has a native body.
 * LoginIntercept$6$1 takes an instance of this class as its outer.
 */
package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

/** Field names are read by the native implementation. */
class LoginIntercept$6 implements IDHSDKCallback {
    /**
     * Reached by LoginIntercept$6$1$1 as outer.outer.this$0 to call after.
     */
    final LoginIntercept this$0;

    private final IDHPlatformUnion val$mPlatformUnion;
    private final Context val$context;
    private final Object val$plugin;
    private final String val$apiType;
    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final int val$resultCode;

    LoginIntercept$6(LoginIntercept outer, IDHPlatformUnion mPlatformUnion, Context context,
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

    /**
     * Native body; Java fixes only the code, state and data signature.
     */
    @Override
    public native void onDHSDKResult(int code, int state, String data);
}
