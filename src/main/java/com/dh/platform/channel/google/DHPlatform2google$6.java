package com.dh.platform.channel.google;

import com.dh.callback.IDHSDKCallback;

import java.util.ArrayList;

/**
 * Runnable carrying the platform, the requested SKU list and the callback for a SKU query.
 */
class DHPlatform2google$6 implements Runnable {
    final DHPlatform2google platform;
    private final IDHSDKCallback callback;
    private final ArrayList skus;

    DHPlatform2google$6(DHPlatform2google platform, ArrayList skus, IDHSDKCallback callback) {
        this.platform = platform;
        this.skus = skus;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
