/*
 * Handles the server's reply to a pay order request. On success, the product id is cached under
 * the platform's lock, the order info is stored in shared preferences, and GooglePlayV3Activity is
 * started with the product id and order number in a bundle under "payinfo". A failed order request
 * is reported as code 2 with the server's message.
 */
package com.dh.platform.channel.google;

import android.content.Intent;
import android.os.Bundle;

import com.dh.platform.callback.TransDataCallback;
import com.dh.platform.entities.DHTransData;

class DHPlatform2google$9 implements TransDataCallback {
    final DHPlatform2google platform;

    DHPlatform2google$9(DHPlatform2google platform) {
        this.platform = platform;
    }

    @Override
    public void onResult(DHTransData transData) {
        // Uses the platform instance's monitor, the same one the consume-finished listener holds
        // when it removes a product id from this list.
        synchronized (platform) {
            platform.cacheProids.add(transData
                    .getProid());
        }
        DHSPUtils.getInstance(platform.mActivity).putPayInfo
                (transData.getOrderInfo()); // 存入本地
        Intent intent = new Intent(platform.mActivity, GooglePlayV3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("proId", transData.getProid()); // 商品id
        bundle.putString("payload", transData.dhorder); // 订单号
        intent.putExtra("payinfo", bundle);
        platform.mActivity.startActivity(intent); // 开启一个Activity，实现支付
    }

    @Override
    public void onFailed(int errorNo, String errorMsg) {
        platform.callbackFail(2, "request order failed:" + errorMsg);
    }
}
