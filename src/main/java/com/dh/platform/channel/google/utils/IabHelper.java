/*
 * startSetup connects to the billing service and records in mSetupDone whether in-app billing
 * version 3 is supported. queryInventory and launchPurchaseFlow need that flag set and mDisposed
 * clear; consumeAsync checks only mDisposed. disposeWhenFinished clears the flag, sets mDisposed
 * and drops the service, after which those calls throw or report IABHELPER_SETUP_NOT_DONE. Results
 * are wrapped in IabResult. The setup, inventory and consume listeners are posted to the main
 * looper through mMainHandler, while the purchase listener is called directly on the caller's
 * thread.
 */
package com.dh.platform.channel.google.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.dh.logsdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (version 3) for one-time products: set-up, inventory and SKU details,
 * purchase and consumption. Listeners are called on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Codes at or below this base belong to the helper itself, and getResponseDesc reports them as
     * "IAB helper error".
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SETUP_NOT_DONE = -1010;

    public static final String ITEM_TYPE_INAPP = "inapp";

    Context mContext;
    IInAppBillingService mService;
    boolean mSetupDone = false;
    boolean mDisposed = false;
    /**
     * The handler is bound to the main looper whatever thread builds the helper, so posted
     * listeners always run on the main thread.
     */
    final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx) {
        // The application context is kept so that the helper does not hold on to an activity.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mService = IInAppBillingService.connect(mContext);
        // The support check runs on the calling thread; only the listener call is posted.
        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
        // Any response other than 0 leaves the helper unusable for queries and purchases.
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        final IabResult result = new IabResult(response, mSetupDone ? "Setup successful."
                : "Error checking for billing v3 support.");
        mMainHandler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /** Owned purchases and, when asked, the details of the given SKUs. Call it off the main thread. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws JSONException {
        if (!mSetupDone || mDisposed) throw new IllegalStateException("IAB helper is not set up.");
        String pkg = mContext.getPackageName();
        Inventory inv = new Inventory();
        Bundle owned = mService.getPurchases(3, pkg, ITEM_TYPE_INAPP, null);
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Each purchase JSON is paired with the signature at the same index. Inventory keeps one
        // purchase per SKU, so a later entry for the same SKU replaces an earlier one.
        for (int i = 0; data != null && i < data.size(); i++) {
            inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
        }
        if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
            Bundle details = mService.getSkuDetails(3, pkg, ITEM_TYPE_INAPP, query);
            int response = details.getInt("RESPONSE_CODE");
            // A failed details query is raised as a JSONException carrying the description; for
            // example, response 3 gives "getSkuDetails failed: 3:Billing Unavailable".
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new JSONException("getSkuDetails failed: " + getResponseDesc(response));
            }
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                inv.addSkuDetails(new JSONObject(json).getString("productId"), json);
            }
        }
        return inv;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    // Only owned purchases are fetched here; the async path never requests SKU
                    // details.
                    inv = queryInventory(false, null);
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e.getMessage());
                }
                final IabResult result1 = result;
                final Inventory inv1 = inv;
                mMainHandler.post(new Runnable() {
                    public void run() {
                        // If the helper is disposed while the query runs, the result is dropped.
                        // Otherwise, when the query threw, the listener gets a null inventory with
                        // IABHELPER_BAD_RESPONSE.
                        if (!mDisposed) listener.onQueryInventoryFinished(result1, inv1);
                    }
                });
            }
        }, "iab-inventory").start();
    }

    /** Buys one item; the listener hears the purchase, or the response the store gave instead. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        Purchase purchase = null;
        if (!mSetupDone || mDisposed) {
            result = new IabResult(IABHELPER_SETUP_NOT_DONE, "IAB helper is not set up.");
        } else {
            try {
                Bundle buyResponse = mService.buy(3, mContext.getPackageName(), sku,
                        ITEM_TYPE_INAPP, extraData);
                int response = buyResponse.getInt("RESPONSE_CODE");
                // Only a 0 response carries purchase data. Any other code, such as 1 for a cancel,
                // goes to the listener with a null purchase.
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    purchase = new Purchase(ITEM_TYPE_INAPP,
                            buyResponse.getString("INAPP_PURCHASE_DATA"),
                            buyResponse.getString("INAPP_DATA_SIGNATURE"));
                    result = new IabResult(response, "Success");
                } else {
                    result = new IabResult(response, "Unable to buy item");
                }
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        Log.d("launchPurchaseFlow " + sku + " request " + requestCode + ": " + result);
        listener.onIabPurchaseFinished(result, purchase);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // mSetupDone is not checked here. After disposal the consume call is skipped and the
        // result is IABHELPER_SETUP_NOT_DONE, but the listener is still posted.
        int response = mDisposed ? IABHELPER_SETUP_NOT_DONE
                : mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
        final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
        mMainHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void disposeWhenFinished() {
        mDisposed = true;
        mSetupDone = false;
        mService = null;
    }

    public static String getResponseDesc(int code) {
        String[] desc = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        // Codes 0 to 8 index the table directly: 7 gives "7:Item Already Owned", -1002 gives
        // "-1002:IAB helper error", and -1 or 9 give "-1:Unknown" or "9:Unknown".
        if (code >= 0 && code < desc.length) return desc[code];
        if (code <= IABHELPER_ERROR_BASE) return code + ":IAB helper error";
        return code + ":Unknown";
    }
}
