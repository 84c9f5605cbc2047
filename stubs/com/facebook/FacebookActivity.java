package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's login screen: logs the device's user of the app id in the
 * intent in at once and returns the user id and a token (made from the app id and the package)
 * valid for 60 days.
 */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String seed = getIntent().getStringExtra("app_id") + "/" + getPackageName();
        String userId = String.valueOf(Math.abs((long) seed.hashCode()) + 10000000000000L);
        Intent data = new Intent();
        data.putExtra("user_id", userId);
        data.putExtra("access_token", "EAA" + Integer.toHexString((userId + seed).hashCode())
                + Long.toHexString(System.currentTimeMillis()));
        data.putExtra("expires", System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        setResult(RESULT_OK, data);
        finish();
    }
}
