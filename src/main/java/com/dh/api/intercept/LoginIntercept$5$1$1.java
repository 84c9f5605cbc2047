/*
 * Runs when the logout after a heartbeat kick finishes. It starts a new platform login and hands
 * the captured values to LoginIntercept$5$1$1$1, which returns the answer to LoginIntercept.after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class LoginIntercept$5$1$1 implements IDHSDKCallback {
    final LoginIntercept$5$1 outer;

    private final IDHPlatformUnion mPlatformUnion;
    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$5$1$1(LoginIntercept$5$1 outer, IDHPlatformUnion mPlatformUnion, Context context,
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

    /**
     * Static read of outer, the first hop that LoginIntercept$5$1$1$1 takes back to
     * LoginIntercept.
     */
    static LoginIntercept$5$1 access$0(LoginIntercept$5$1$1 callback) {
        return callback.outer;
    }

    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // The logout's result is ignored. context must be an Activity, or the cast throws
        // ClassCastException.
        mPlatformUnion.login((Activity) context, new LoginIntercept$5$1$1$1(
                this, context, plugin, apiType, callback, requestCode, resultCode));
    }
}
