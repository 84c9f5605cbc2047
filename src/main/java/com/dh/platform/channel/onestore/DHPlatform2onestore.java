/*
 * initPay must run first, because it creates the ONE store billing client; without it, pay and
 * querySkus answer with result code 1. The pay path reuses GoogleOrderRequest, so the order is
 * saved to the order store before the purchase starts. Every pay outcome is reported with request
 * code 2: 0 only when the server accepts the paid order, and 1 for an order, purchase or server
 * failure.
 */
package com.dh.platform.channel.onestore;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.OrderCallback;
import com.dh.platform.callback.TransDataCallback;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.google.GoogleOrderRequest;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;

import java.util.ArrayList;

import onestore.billing.OneStoreBilling;

/**
 * ONE store pay channel (the cross channel's pay type 4), kept as one shared instance. A pay asks
 * the order server for the order (channel ONESTORE_CHANNELID), buys its product through ONE
 * store's billing with the order id as payload, and has a paid purchase verified on the server.
 */
public class DHPlatform2onestore extends IDHPlatformUnion {
    private static final String PAY_INVALID = "onestore pay not initialised";
    private static DHPlatform2onestore mDHPlatform2onestore = new DHPlatform2onestore();
    /**
     * Null until initPay runs; pay and querySkus check it before use.
     */
    private OneStoreBilling mBilling;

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
    public void initPay(Activity activity, IDHSDKCallback callback) {
        // Each call replaces the billing client with one built on the given activity.
        mBilling = new OneStoreBilling(activity);
    }

    @Override
    public void pay(final Activity activity, DHPlatformPayInfo payInfo, final IDHSDKCallback callback) {
        if (mBilling == null) {
            callback.onDHSDKResult(2, 1, PAY_INVALID);
            return;
        }
        GoogleOrderRequest.send(activity, payInfo, "ONESTORE_CHANNELID", new TransDataCallback() {
            @Override
            public void onResult(DHTransData order) {
                // The order's dhorderid is the payload, so the purchase can be matched to the
                // stored order.
                mBilling.purchase(order.getProid(), order.dhorder, (code, data, signature) -> {
                    if (code != OneStoreBilling.RESULT_OK) {
                        callback.onDHSDKResult(2, 1, "Error : onestore response " + code);
                        return;
                    }
                    // The receipt, built by DHPlatform2google.sdkmemo from the store's signature
                    // and purchase data, is stored on the order before the order is sent for
                    // verification.
                    order.setSdkmemo(DHPlatform2google.sdkmemo(signature, data));
                    DHPlatform.getInstance().getSDKCfg().verifyTransOrder(activity, order, new OrderCallback() {
                        @Override
                        public void onResult(DHPlatformOrderResult result) {
                            callback.onDHSDKResult(2, 0, "pay success");
                        }

                        @Override
                        public void onFailed(int errorNo, String errorMsg) {
                            // A purchase that the store completed but the server rejected still
                            // ends with result code 1; the message tells the two cases apart.
                            callback.onDHSDKResult(2, 1, "pay success, server failed:" + errorMsg);
                        }
                    });
                });
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                callback.onDHSDKResult(2, 1, "request order failed:" + errorMsg);
            }
        });
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        if (mBilling == null) {
            callback.onDHSDKResult(20, 1, PAY_INVALID);
            return;
        }
        // The details are answered synchronously with request code 20, as the text of
        // productDetails' result.
        callback.onDHSDKResult(20, 0, mBilling.productDetails(skus).toString());
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(3, 0, "exit onestore");
    }
}
