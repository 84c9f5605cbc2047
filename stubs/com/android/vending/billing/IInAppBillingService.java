package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service (version 3, normally bound through its AIDL
 * interface com.android.vending.billing.IInAppBillingService). Answers with the bundle keys of the
 * real service. SKU details are made from the SKUs asked for; the owned purchases of each package
 * are kept until consumed.
 * A purchase is never paid here: buy() answers USER_CANCELED (nothing was charged) unless a
 * checkout has been put in {@link #checkout}, which only test code does.
 */
public class IInAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Decides whether a purchase is paid; null (the default): nothing is ever paid. */
    public interface Checkout {
        boolean pays(String packageName, String sku, String developerPayload);
    }

    public static Checkout checkout;

    private static final IInAppBillingService INSTANCE = new IInAppBillingService();
    /** Owned purchases: purchase token -> purchase JSON, per package. */
    private final Map<String, Map<String, String>> owned = new LinkedHashMap<>();

    /** Stands in for binding the service. */
    public static IInAppBillingService connect(Context context) {
        return INSTANCE;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : 3;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws JSONException {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) for (String sku : skus)
            details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                    .put("description", sku + " (" + packageName + ")").toString());
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    /** The checkout of one item: the response code and, when paid, the purchase and its signature. */
    public synchronized Bundle buy(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws JSONException {
        Bundle b = new Bundle();
        Map<String, String> mine = ownedBy(packageName);
        for (String json : mine.values())
            if (sku.equals(new JSONObject(json).getString("productId"))) {
                b.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                return b;
            }
        if (checkout == null || !checkout.pays(packageName, sku, developerPayload)) {
            b.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return b;
        }
        long now = System.currentTimeMillis();
        String token = Integer.toHexString((packageName + sku + now).hashCode()) + Long.toHexString(now);
        String json = new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName)
                .put("productId", sku).put("purchaseTime", now).put("purchaseState", 0)
                .put("developerPayload", developerPayload == null ? "" : developerPayload)
                .put("purchaseToken", token).toString();
        mine.put(token, json);
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putString("INAPP_PURCHASE_DATA", json);
        b.putString("INAPP_DATA_SIGNATURE", sign(json));
        return b;
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String json : ownedBy(packageName).values()) {
            try {
                items.add(new JSONObject(json).getString("productId"));
            } catch (JSONException e) {
                continue;
            }
            data.add(json);
            signatures.add(sign(json));
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedBy(packageName).remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private Map<String, String> ownedBy(String packageName) {
        return owned.computeIfAbsent(packageName, k -> new LinkedHashMap<>());
    }

    private static String sign(String json) {
        return Integer.toHexString(json.hashCode());
    }
}
