/*
 * Continues a Graph read once the login started by exec has reported back. Result code 0 fetches
 * the path held in the builder through getFriends; any other code reports failure to the union
 * callback with error code 1 instead.
 */
package com.dh.platform.channel.facebook;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;

class DHPlatform2facebook$5 implements IDHSDKCallback {
    final DHPlatform2facebook platform2facebook;
    private final Activity val$activity;
    private final IDHUnionSDKCallback val$callback;
    private final StringBuilder val$builder;

    DHPlatform2facebook$5(DHPlatform2facebook platform, Activity activity, IDHUnionSDKCallback callback, StringBuilder builder) {
        this.platform2facebook = platform;
        this.val$activity = activity;
        this.val$callback = callback;
        this.val$builder = builder;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String jsonStringResult) {
        if (resultCode == 0) {
            // The builder is turned into a string only now, after login has succeeded, and its
            // text is passed on as the Graph path.
            this.platform2facebook.getFriends(this.val$activity, this.val$callback, this.val$builder.toString());
        } else {
            this.val$callback.onFailure(null, 1, "facebook  login fail  please  first  login");
        }
    }
}
