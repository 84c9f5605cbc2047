package com.dh.platform.channel.google;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.google.utils.Inventory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Runnable carrying the platform, the requested SKU list and the callback for a SKU query. Answers
 * code 20 with the JSON array of the details the store knows, or 1 with the error.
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
        try {
            Inventory inventory = DHPlatform2google.sHelper.queryInventory(true, skus);
            JSONArray details = new JSONArray();
            for (Object sku : skus) {
                String json = inventory.getSkuDetails(String.valueOf(sku));
                if (json != null)
                    details.put(new JSONObject(json));
            }
            callback.onDHSDKResult(20, 0, details.toString());
        } catch (Exception e) {
            callback.onDHSDKResult(20, 1, "query skus failed: " + e.getMessage());
        }
    }
}
