package com.dh.platform.channel.probe;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;

/**
 * A channel union for tests, found by PlatformPrefs under the channel name "probe": it answers
 * init and login at once and reports the product and price of a payment back.
 */
public class DHPlatform2probe extends IDHPlatformUnion {
    private static final DHPlatform2probe instance = new DHPlatform2probe();

    private DHPlatform2probe() {
    }

    public static DHPlatform2probe getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(0, 0, "init");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(1, 0, "{\"accountid\":\"7\",\"token\":\"tk\"}");
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        callback.onDHSDKResult(2, 0, payInfo.getProId() + ":" + payInfo.getPrice());
    }
}
