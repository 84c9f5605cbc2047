package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dh.DHSDKHelper;
import com.dh.framework.utils.DHJsonUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's activity. It starts the SDK, hands it every lifecycle and input event, and offers the
 * static calls the game's script makes; the answers come back as script events through
 * DHSDKCallback and CallJSMethod.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;
    static DHSDKCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        callback = new DHSDKCallback();
        callback.setAppActivity(this);
        DHSDKHelper.getInstance().init(this, callback);
        DHSDKHelper.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DHSDKHelper.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DHSDKHelper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DHSDKHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DHSDKHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DHSDKHelper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DHSDKHelper.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DHSDKHelper.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DHSDKHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHSDKHelper.getInstance().onConfigurationChanged(newConfig);
    }

    /** Back is the game's: the SDK hears it, the activity stays (the script asks for exit). */
    @Override
    public void onBackPressed() {
        DHSDKHelper.getInstance().onBackPressed(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return DHSDKHelper.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return DHSDKHelper.getInstance().dispatchGenericMotionEvent(event) || super.dispatchGenericMotionEvent(event);
    }

    /** Hands a script string to the engine, on its thread. */
    public void CallJSMethod(final String js) {
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    // The calls below are made by the game's script (from the engine's thread); each runs on the
    // UI thread and is answered through DHSDKCallback under its request code.

    /** Whether the SDK's init has succeeded (answer 0). */
    public static boolean isInit() {
        return callback != null && callback.isInit;
    }

    /** Answer 1: DH.Login. */
    public static void login() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().login(app, callback));
    }

    /** Answer 4: DH.LoginOut. */
    public static void logout() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().logout(app, callback));
    }

    /** Answer 2: DH.Pay. */
    public static void pay(String pid, int number, int price, String aid, String dextra, String rate, String currency, String name) {
        app.runOnUiThread(() -> callback.pay(pid, number, price, aid, dextra, rate, currency, name));
    }

    /** Answer 3: the activity finishes when the player confirms. */
    public static void exit() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().exit(app, callback));
    }

    /** Answer 25: DH.AdReady. */
    public static void couldPlayAd(String placementId, int adType) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getAd().couldPlayAd(app, placementId, adType, callback));
    }

    /** Answer 5: DH.Ad. */
    public static void playAd(String placementId, int adType) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getAd().playAd(app, placementId, adType, callback));
    }

    /** Answer 20: DH.Skus; skus is a comma-separated list of product ids. */
    public static void querySkus(String skus) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().querySkus(app, new ArrayList<>(Arrays.asList(skus.split(","))), callback));
    }

    /** Answer 22: DH.RealNameAuth. */
    public static void realNameAuth() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().realNameAuth(app, callback));
    }

    /** Answer 31: DH.CheckRealName. */
    public static void checkRealName() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().checkRealName(app, callback));
    }

    /** Answer 23: DH.LinkAccount(ok, false). */
    public static void link() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().link(app, callback));
    }

    /** Answer 24: DH.LinkAccount(false, ok). */
    public static void queryLinkedInfo() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().queryLinkedInfo(app, callback));
    }

    /** Opens the platform's user centre (no answer). */
    public static void openUserCenter() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPlatform().openUserCenter(app));
    }

    /** An analysis event; params is the JSON object of its parameters (no answer). */
    public static void trackEvent(String eventName, String params) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getAnalysis().trackEvent(app, eventName, DHJsonUtils.fromJson(params, HashMap.class)));
    }

    // Push (no answers): switched on and off, and the alias and tags (comma-separated) the device
    // is reached by.

    public static void startPush() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().startPush(app));
    }

    public static void closePush() {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().closePush(app));
    }

    public static void setAlias(String alias) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().setAlias(app, alias, null));
    }

    public static void delAlias(String alias) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().delAlias(app, alias));
    }

    public static void setTags(String tags) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().setTags(app, new ArrayList<>(Arrays.asList(tags.split(","))), null));
    }

    public static void delTags(String tags) {
        app.runOnUiThread(() -> DHSDKHelper.getInstance().getPush().delTags(app, new ArrayList<>(Arrays.asList(tags.split(",")))));
    }
}
