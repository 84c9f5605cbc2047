/*
 * Gives the game a single entry point to the SDK. One eagerly built instance forwards init, the
 * platform, ad, analysis and push getters, exit, and each Activity lifecycle and input callback to
 * the DHPluginEntry singleton, and adds no logic of its own. The game calls init first, then calls
 * the lifecycle methods from its own Activity overrides, so what any call does depends entirely on
 * DHPluginEntry.
 */
package com.dh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.DHPluginEntry;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;

/**
 * The game's facade over the SDK: every call is handed on to DHPluginEntry.
 */
public class DHSDKHelper {
    private static final DHSDKHelper instance = new DHSDKHelper();
    /**
     * Fetched once when the singleton is built, and every method below delegates to this same
     * entry object.
     */
    private final DHPluginEntry entry = DHPluginEntry.getInstance();

    private DHSDKHelper() {
    }

    public static DHSDKHelper getInstance() {
        return instance;
    }

    /**
     * Returns nothing, so any answer can reach the caller only through sdkCallback.
     */
    public void init(Activity activity, IDHSDKCallback sdkCallback) {
        entry.init(activity, sdkCallback);
    }

    public Activity getActivity() {
        return entry.getActivity();
    }

    public IDHPlatform getPlatform() {
        return entry.getPlatform();
    }

    public IDHAd getAd() {
        return entry.getAd();
    }

    public IDHAnalysis getAnalysis() {
        return entry.getAnalysis();
    }

    public IDHPush getPush() {
        return entry.getPush();
    }

    /**
     * Like init, the outcome of exit can come back only through the callback that is passed in.
     */
    public void exit(Activity activity, IDHSDKCallback sdkCallback) {
        entry.exit(activity, sdkCallback);
    }

    /**
     * Each lifecycle method passes the activity through unchanged, so the game must call it from
     * the matching Activity override for the entry to see the events in order.
     */
    public void onCreate(Activity activity) {
        entry.onCreate(activity);
    }

    public void onStart(Activity activity) {
        entry.onStart(activity);
    }

    public void onRestart(Activity activity) {
        entry.onRestart(activity);
    }

    public void onResume(Activity activity) {
        entry.onResume(activity);
    }

    public void onPause(Activity activity) {
        entry.onPause(activity);
    }

    public void onStop(Activity activity) {
        entry.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        entry.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        entry.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        entry.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        entry.onConfigurationChanged(newConfig);
    }

    public void onBackPressed(Activity activity) {
        entry.onBackPressed(activity);
    }

    /**
     * Returns the entry's boolean as is, so the calling Activity can use it to decide whether the
     * event was consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return entry.dispatchKeyEvent(event);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return entry.dispatchGenericMotionEvent(event);
    }
}
