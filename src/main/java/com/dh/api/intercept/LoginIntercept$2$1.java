/*
 * Runs when the platform logout finishes; LoginIntercept$2 starts that logout after a non-zero
 * query state. It starts a new platform login and hands LoginIntercept$2$1$1 the captured values,
 * so the result returns to LoginIntercept.after.
 */
package com.dh.api.intercept;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

/** Logs in again once the callback fires. */
class LoginIntercept$2$1 implements IDHSDKCallback {
    /**
     * Lets LoginIntercept$2$1$1 reach LoginIntercept through outer.outer.this$0.
     */
    final LoginIntercept$2 outer;

    private final IDHPlatformUnion mPlatformUnion;
    private final Context context;
    private final Object plugin;
    private final String apiType;
    private final IDHSDKCallback callback;
    private final int requestCode;
    private final int resultCode;

    LoginIntercept$2$1(LoginIntercept$2 outer, IDHPlatformUnion mPlatformUnion, Context context,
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
        // Whatever the logout reported is ignored, and login always follows. context must be an
        // Activity, otherwise the cast throws ClassCastException before the login starts.
        mPlatformUnion.login(
                (Activity) context,
                new LoginIntercept$2$1$1(
                        this,
                        context,
                        plugin,
                        apiType,
                        callback,
                        requestCode,
                        resultCode
                )
        );
    }
}
