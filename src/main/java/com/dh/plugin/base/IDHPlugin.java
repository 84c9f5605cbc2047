/*
 * Gives every plugin type the same set of calls, each with an empty or neutral default. These
 * cover init and exit, the host activity's lifecycle, key and motion input, and access to
 * sub-plugins. A class that implements this interface overrides only what it needs, and every
 * other call does nothing or returns null, "0", 0 or false. The lifecycle methods fill in
 * DHActivityManager.ActivityLifeCycle with empty bodies, so the host can send every event to every
 * plugin.
 */
package com.dh.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.DHActivityManager;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.gamepad.IDHGamePad;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

/**
 * What every plugin receives from the host activity. Each call does nothing unless a plugin
 * overrides it, so a plugin type with no implementation configured is a plugin that does nothing.
 */
public interface IDHPlugin extends DHActivityManager.ActivityLifeCycle {

    default void initApplication(Application application) {
    }

    default void init(Activity activity, IDHSDKCallback sdkCallback) {
    }

    default void exit(Activity activity, IDHSDKCallback sdkCallback) {
    }

    /**
     * Returns null by default, so a plugin that keeps no activity gives callers null here.
     */
    default Activity getActivity() {
        return null;
    }

    default IDHSDKCallback getDHSDKCallback() {
        return null;
    }

    /**
     * Returns "0" when a plugin does not report the version of the SDK it wraps.
     */
    default String sdkVersion() {
        return "0";
    }

    /**
     * Returns 0 when a plugin does not state its own version.
     */
    default float pluginVersion() {
        return 0;
    }

    /**
     * Each lifecycle override below is empty, so a plugin receives these events only if it
     * overrides the one it needs.
     */
    @Override
    default void onCreate(Activity activity) {
    }

    @Override
    default void onStart(Activity activity) {
    }

    @Override
    default void onResume(Activity activity) {
    }

    @Override
    default void onPause(Activity activity) {
    }

    @Override
    default void onStop(Activity activity) {
    }

    @Override
    default void onRestart(Activity activity) {
    }

    @Override
    default void onDestroy(Activity activity) {
    }

    @Override
    default void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    default void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    default void onBackPressed(Activity activity) {
    }

    /**
     * Returning false means the event was not consumed; AppActivity combines this result with ||,
     * so on false the activity's own dispatch still runs.
     */
    default boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Works the same way as dispatchKeyEvent: false leaves the motion event to the activity.
     */
    default boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

    /**
     * These getters return null by default, meaning the plugin provides no sub-plugin of that
     * type.
     */
    default IDHPlatform getPlatform() {
        return null;
    }

    default IDHAnalysis getAnalysis() {
        return null;
    }

    default IDHShare getShare() {
        return null;
    }

    default IDHAd getAd() {
        return null;
    }

    default IDHFaq getFaq() {
        return null;
    }

    default IDHPush getPush() {
        return null;
    }

    default IDHVoice getVoice() {
        return null;
    }

    default IDHGamePad getGamePad() {
        return null;
    }
}
