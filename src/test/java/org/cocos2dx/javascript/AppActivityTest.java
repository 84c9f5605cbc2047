/*
 * Starts the game's AppActivity under Robolectric and checks what reaches the script side and the
 * activity observers. settle and startGame are public helpers that other test classes reuse: one
 * runs posted main-looper work until a condition holds, the other builds the game with the basic
 * permissions already granted, so init is not held at the permission gate. Script output is read
 * from the bridge's recorded list, counting only entries added after a test notes the list's size.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.dh.framework.manager.DHActivityManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game as it starts: AppActivity with the basic permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Runs posted work until the condition holds (5 s at most). */
    public static boolean settle(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds with a 20 ms sleep each, about 5 s. Each round first drains the main
        // looper so that posted callbacks run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns the condition's last state instead of throwing, so each caller decides whether a
        // timeout fails the test.
        return condition.getAsBoolean();
    }

    /** The game with the basic permissions granted, once its init has succeeded. */
    public static ActivityController<AppActivity> startGame() throws InterruptedException {
        // Both permissions are granted before the activity is built, so the SDK's init does not
        // stop at the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Waits for init but does not assert it; initResultReachesTheGame does that.
        settle(() -> AppActivity.callback.isInit);
        return controller;
    }

    @Test
    public void initResultReachesTheGame() throws Exception {
        startGame();
        assertTrue(AppActivity.callback.isInit);
    }

    @Test
    public void anAdIsReadyOnceLoadedAndItsPlayReachesTheScript() throws Exception {
        startGame();
        // Size of the script list before the ad calls; scriptsSince reads only what comes after
        // this index.
        int seen = Cocos2dxJavascriptJavaBridge.getScripts().size();
        // Matches the AdReady event with true, in the form DHSDKCallback emits it (see
        // DHSDKCallbackTest).
        BooleanSupplier ready = () -> scriptsSince(seen).contains("\"DH.AdReady\", true");
        AppActivity.couldPlayAd("rv1", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the first couldPlayAd only to start loading, so no ready event has been
        // emitted after a single drain.
        assertFalse("the first ask only loads the ad", ready.getAsBoolean());
        AppActivity.couldPlayAd("rv1", 1);
        assertTrue(settle(ready));
        AppActivity.playAd("rv1", 1);
        assertTrue(settle(() -> scriptsSince(seen).contains("\"DH.Ad\", true")));
    }

    /**
     * Joins the scripts from index seen onward through List.toString, e.g. "[a, b]", so contains
     * can search all new scripts at once.
     */
    private static String scriptsSince(int seen) {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.getScripts();
        return scripts.subList(seen, scripts.size()).toString();
    }

    @Test
    public void exitFinishesTheActivityAndCancelKeepsIt() throws Exception {
        Activity activity = startGame().get();

        AppActivity.exit();
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The negative button is expected to close the dialog without finishing the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Gives a finish time to happen and ignores the result, so that the assertFalse below
        // checks the final state.
        settle(() -> activity.isFinishing());
        assertFalse(activity.isFinishing());

        AppActivity.exit();
        // The second exit shows a new dialog, and getLatestAlertDialog now returns it.
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> activity.isFinishing()));
    }

    @Test
    public void lifecycleReachesTheActivityObservers() throws Exception {
        List<String> heard = new ArrayList<>();
        // Records each callback by name; the result callback adds its request code, so the 7 sent
        // below can be checked.
        DHActivityManager.ActivityLifeCycle observer = new DHActivityManager.ActivityLifeCycle() {
            public void onCreate(Activity a) { heard.add("create"); }
            public void onStart(Activity a) { heard.add("start"); }
            public void onResume(Activity a) { heard.add("resume"); }
            public void onPause(Activity a) { heard.add("pause"); }
            public void onStop(Activity a) { heard.add("stop"); }
            public void onRestart(Activity a) { heard.add("restart"); }
            public void onDestroy(Activity a) { heard.add("destroy"); }
            public void onNewIntent(Activity a, Intent i) { heard.add("newIntent"); }
            public void onConfigurationChanged(Configuration c) { heard.add("configuration"); }
            public void onActivityResult(Activity a, int req, int res, Intent d) { heard.add("result " + req); }
            public void onBackPressed(Activity a) { heard.add("back"); }
        };
        // Registered before the game starts so that onCreate is heard, and unregistered in finally
        // so it records nothing in later tests.
        DHActivityManager.register(null, observer);
        try {
            ActivityController<AppActivity> controller = startGame();
            AppActivity activity = controller.get();
            controller.newIntent(new Intent());
            activity.onConfigurationChanged(new Configuration());
            activity.onActivityResult(7, Activity.RESULT_OK, null);
            // A full cycle through restart, so start and resume are expected again after restart.
            controller.pause().stop().restart().resume().pause().stop().destroy();
        } finally {
            DHActivityManager.unRegister(null, observer);
        }
        // newIntent, configuration and result 7 come between the first resume and the first pause;
        // restart is followed by start and resume.
        assertEquals(Arrays.asList("create", "start", "resume", "newIntent", "configuration", "result 7",
                "pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy"), heard);
    }
}
