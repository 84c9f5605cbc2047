/*
 * Receives the heartbeat's answers; deliver registers it with DHHeartbeatManager.autoStart when
 * heartbeatValue is 1. Only code 32 is acted on: the heartbeat is stopped, the game's callback
 * hears the same code, state and data, and a new LoginIntercept$5$1 starts the logout and a new
 * sign-in. That sign-in's result returns to LoginIntercept.after, and every other code is dropped.
 */
package com.dh.api.intercept;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.update.DHHeartbeatManager;

class LoginIntercept$5 implements IDHSDKCallback {
    final LoginIntercept this$0;

    private final IDHSDKCallback val$callback;
    private final int val$requestCode;
    private final String val$sdkInfo;
    private final IDHPlatformUnion val$mPlatformUnion;
    private final Context val$context;
    private final Object val$plugin;
    private final String val$apiType;
    private final int val$resultCode;

    LoginIntercept$5(LoginIntercept outer, IDHSDKCallback callback, int requestCode, String sdkInfo,
                     IDHPlatformUnion mPlatformUnion, Context context, Object plugin, String apiType,
                     int resultCode) {
        this.this$0 = outer;
        this.val$callback = callback;
        this.val$requestCode = requestCode;
        this.val$sdkInfo = sdkInfo;
        this.val$mPlatformUnion = mPlatformUnion;
        this.val$context = context;
        this.val$plugin = plugin;
        this.val$apiType = apiType;
        this.val$resultCode = resultCode;
    }

    /**
     * Static read of this$0, which LoginIntercept$5$1$1$1 uses as its last hop to after.
     */
    static LoginIntercept access$0(LoginIntercept$5 callback) {
        return callback.this$0;
    }

    /** The heartbeat's answer. */
    @Override
    public void onDHSDKResult(int code, int state, String data) {
        // a heartbeat kick ends the session: the game hears 32, then the player signs in again
        if (code == 32) {
            // The order is stop, tell the game, then log out. The game receives the heartbeat's
            // code 32 as its first argument, not the requestCode that was given to deliver.
            DHHeartbeatManager.stopHeartbeat();
            val$callback.onDHSDKResult(code, state, data);
            new LoginIntercept$5$1(this, val$mPlatformUnion, val$context, val$plugin, val$apiType, val$callback,
                    val$requestCode, val$resultCode).onDHSDKResult(code, state, data);
        }
    }
}
