/*
 * Returns the answer of the sign-in that follows a failed real-name check, requested by
 * LoginIntercept$2, to LoginIntercept.after.
 */
package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;

class LoginIntercept$2$2$1$1 implements IDHSDKCallback {
    /**
     * The LoginIntercept$2$2$1 that started the login; the static access$0 helpers read the next
     * outer instance from it.
     */
    final LoginIntercept$2$2$1 this$3;

    private final Context val$context;
    private final Object val$plugin;
    private final String val$apiType;
    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final int val$resultCode;

    LoginIntercept$2$2$1$1(LoginIntercept$2$2$1 outer, Context context,
                           Object plugin, String apiType, IDHSDKCallback callback,
                           int requestCode, int resultCode) {
        this.this$3 = outer;
        this.val$context = context;
        this.val$plugin = plugin;
        this.val$apiType = apiType;
        this.val$callback = callback;
        this.val$requestCode = requestCode;
        this.val$resultCode = resultCode;
    }

    /** Hands the repeated login to LoginIntercept.after, like LoginIntercept$2$1$1. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // access$0 on LoginIntercept$2$2$1 yields LoginIntercept$2$2, and access$0 on that yields
        // LoginIntercept$2, whose this$0 is LoginIntercept. The login's code and state are dropped
        // and only data is passed on.
        LoginIntercept$2$2.access$0(LoginIntercept$2$2$1.access$0(this$3)).this$0.after(val$context, val$plugin, val$apiType,
                val$callback, val$requestCode, val$resultCode, data);
    }
}
