package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

/** Field names are read by the native implementation. */
class LoginIntercept$2$2 implements IDHSDKCallback {
    /**
     * Holds the LoginIntercept$2 that created it, not the interceptor itself. Reaching after takes
     * one more step through this$0 of that object.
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
     * Static accessor for this$1, used to climb from here to LoginIntercept$2.
     */
    static LoginIntercept$2 access$0(LoginIntercept$2$2 callback) {
        return callback.this$1;
    }

    /**
     * Carries the same twelve captured values as LoginIntercept$2. The body is native, so keep the
     * int, int, String signature.
     */
    @Override
    public native void onDHSDKResult(int code, int state, String data);
}
