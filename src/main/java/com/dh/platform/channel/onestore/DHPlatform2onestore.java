package com.dh.platform.channel.onestore;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;

import java.util.ArrayList;

/**
 * ONE store pay channel, kept as one shared instance, with the members the cross channel calls.
 * The ONE store billing SDK is not part of this build, so pay and SKU queries answer failure (codes
 * 2 and 20).
 */
public class DHPlatform2onestore extends IDHPlatformUnion {
    private static final String UNAVAILABLE = "onestore billing is not available";
    private static DHPlatform2onestore mDHPlatform2onestore = new DHPlatform2onestore();

    private DHPlatform2onestore() {
    }

    public static DHPlatform2onestore getInstance() {
        return mDHPlatform2onestore;
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        callback.onDHSDKResult(2, 1, UNAVAILABLE);
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        callback.onDHSDKResult(20, 1, UNAVAILABLE);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(3, 0, "exit onestore");
    }
}
