package com.dh.platform.channel.google.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases and the queried SKU details (JSON, by SKU) of one inventory query.
 */
public class Inventory {
    Map<String, String> mSkuMap = new HashMap<String, String>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /** The details of a SKU as JSON, or null when the store did not return it. */
    public String getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(String sku, String json) {
        mSkuMap.put(sku, json);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
