/*
 * Lifecycle observer that show registers on the game activity to keep the update prompt in step
 * with it. Most callbacks only log or do nothing. onResume rebuilds and shows the shared dialog
 * for a forced update when none is showing, and onDestroy closes the dialog and drops this
 * observer. The force flag and entry are fixed when show registers it.
 */
package com.dh.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.framework.manager.DHActivityManager;
import com.dh.logsdk.log.Log;

class DHUpdateManager$5 implements DHActivityManager.ActivityLifeCycle {
    private final DHUpdateManager.JumpEntity val$jump;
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
    public void onDestroy(Activity activity) {
        // The dialog is a shared static, so it may already be null or belong to a later show call.
        if (DHUpdateManager.dialog != null) {
            DHUpdateManager.dialog.dismiss();
        }
        // Ends the registration that show made for this activity.
        DHActivityManager.unRegister(activity, this);
    }

    @Override
    public void onPause(Activity activity) {
    }

    // a forced update comes back whenever the game does
    @Override
    public void onResume(Activity activity) {
        // Example: a forced prompt closed through status "3" comes back when the game resumes,
        // while one still showing, as jump leaves a forced dialog open, is not stacked twice. The
        // activity argument is used, not the stored one.
        if (val$force && (DHUpdateManager.dialog == null || !DHUpdateManager.dialog.isShowing())) {
            DHUpdateManager.dialog = new DHUpdateManager.HintDialog(activity, true);
            DHUpdateManager.dialog.setContent(val$jump.getTips(), val$jump.getContent(), val$jump.getOk(), val$jump.getCancel());
            DHUpdateManager.dialog.setListener(new DHUpdateManager$5$1(this, val$jump, activity));
            DHUpdateManager.dialog.show();
        }
    }
}
