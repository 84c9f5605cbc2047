/*
 * Sends the answer of the sign-in that follows a logout, started directly by LoginIntercept.after,
 * back into after, so the new login data is judged again.
 */
package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;

class LoginIntercept$7$1 implements IDHSDKCallback {
    final LoginIntercept$7 outer;

    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$7$1(LoginIntercept$7 outer, Context context, Object plugin, String apiType,
                       IDHSDKCallback callback, int requestCode, int resultCode) {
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
        // Only one hop is needed, since outer.outer is LoginIntercept itself. For example, with
        // indulges 1, indulgeLevel 1 and no sdkInfo, the player logs out and logs in, after runs
        // again, and the same data repeats the cycle.
        outer.outer.after(context, plugin, apiType, callback, requestCode, resultCode, data);
    }
}
