package com.dh.platform.channel.google;

import android.app.Activity;
import android.os.Bundle;

/**
 * Transparent screen that runs one Google Play purchase: extra "payinfo" holds the product id
 * ("proId") and the order id sent as developer payload ("payload"). The result goes to
 * DHPlatform2google's purchase listener; the screen then closes.
 */
public class GooglePlayV3Activity extends Activity {
    static final int RC_REQUEST = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle payinfo = getIntent().getBundleExtra("payinfo");
        if (DHPlatform2google.sHelper != null && payinfo != null) {
            DHPlatform2google.sHelper.launchPurchaseFlow(this, payinfo.getString("proId"), RC_REQUEST,
                    DHPlatform2google.getInstance().getPurchaseFinishedListener(), payinfo.getString("payload"));
        } else {
            DHPlatform2google.getInstance().callbackFail(2, "google pay not initialised");
        }
        finish();
    }
}
