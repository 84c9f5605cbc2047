package com.dh.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.framework.manager.DHActivityManager;
import com.dh.logsdk.log.Log;

/**
 * Lifecycle hooks tied to one update entry. Only onDestroy, onPause and onResume act; the others
 * just log or do nothing.
 */
class DHUpdateManager$5 implements DHActivityManager.ActivityLifeCycle {
    // field names are read by the native lifecycle methods
    private final DHUpdateManager.JumpEntity val$jump;
    /**
     * Captured when the object is built, so later changes to DHUpdateManager.force do not reach
     * these hooks.
     */
    private final boolean val$force;
    private final Context val$activity;

    DHUpdateManager$5(DHUpdateManager.JumpEntity jump, boolean force, Context activity) {
        val$jump = jump;
        val$force = force;
        val$activity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("onStop");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("onRestart");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d("onCreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public native void onDestroy(Activity activity);

    @Override
    public native void onPause(Activity activity);

    @Override
    public native void onResume(Activity activity);
}
