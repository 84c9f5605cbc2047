package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.dh.platform.widget.splash.BaseSpashActivity;

/**
 * The game's launch screen: the SDK's splash gate (agreement on the first install, then the
 * permissions of the assets config) and then the game's AppActivity.
 */
public class SplashActivity extends BaseSpashActivity implements BaseSpashActivity.PermissionsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
        hasBasicPermission(this);
    }

    @Override
    public void onSuccess() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    @Override
    public void onFail() {
        finish();
    }
}
