package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play services' sign-in screen: signs the device's player of the package in
 * the intent in at once and returns the account (id and token derived from the package name, the
 * e-mail address only when the options asked for it).
 */
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra("package");
        String id = String.valueOf(Math.abs((long) pkg.hashCode()) + 100000000000L);
        Intent data = new Intent();
        data.putExtra("googleId", id);
        data.putExtra("idToken", "gid." + Integer.toHexString((id + "@" + pkg).hashCode()));
        data.putExtra("displayName", "Player " + id.substring(id.length() - 4));
        if (getIntent().getBooleanExtra("requestEmail", false)) data.putExtra("email", "player" + id + "@gmail.com");
        setResult(RESULT_OK, data);
        finish();
    }
}
