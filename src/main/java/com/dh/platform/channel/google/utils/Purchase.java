/*
 * Parses a purchase JSON once, in the constructor, and keeps its product id, developer payload and
 * purchase token next to the raw JSON and the signature.
 */
package com.dh.platform.channel.google.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the purchase JSON and its signature.
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    /**
     * Throws JSONException when the text is not a JSON object; missing keys become empty strings
     * through optString.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(mOriginalJson);
        mSku = json.optString("productId");
        mDeveloperPayload = json.optString("developerPayload");
        // The token comes from "token" and falls back to "purchaseToken". So
        // {"purchaseToken":"abc"} gives "abc", and neither key gives an empty string.
        mToken = json.optString("token", json.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
