/*
 * Returns the answer of the repeated login, which starts after a failed real-name query, to
 * LoginIntercept.after so the anti-addiction rule runs on the new data.
 */
package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;

/** Forwards the result of the repeated login to LoginIntercept.after. */
class LoginIntercept$2$1$1 implements IDHSDKCallback {
    final LoginIntercept$2$1 outer;

    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$2$1$1(LoginIntercept$2$1 outer, Context context, Object plugin,
                         String apiType, IDHSDKCallback callback, int requestCode, int resultCode) {
        this.outer = outer;
        this.context = context;
        this.plugin = plugin;
        this.apiType = apiType;
        this.callback = callback;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // outer.outer.this$0 walks LoginIntercept$2$1, then LoginIntercept$2, to reach
        // LoginIntercept. The login's own code and state are dropped and the first resultCode, 0
        // on this path, is sent, so data alone decides the next pass.
        outer.outer.this$0.after(
                context,
                plugin,
                apiType,
                callback,
                requestCode,
                resultCode,
                data
        );
    }
}
