/*
 * Starts AppActivity without READ_PHONE_STATE granted and drives the SDK's permission alert. tap
 * clicks a button on the latest alert and returns the permission request intent the activity then
 * started, if any. answer plays the system's reply: on a grant it grants the names, then it
 * delivers a result intent with names and results to the activity. The tests cover granting,
 * refusal leading to the app settings page and back, and exiting.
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.dh.framework.utils.DHPermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/**
 * The permission gate of the SDK's init: the basic permission is not granted when the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    private ActivityController<AppActivity> controller;
    private Activity activity;

    @Before
    public void startWithoutPermission() throws Exception {
        // A new process: no permission dialog is being shown.
        Field checking = DHPermissionUtils.class.getDeclaredField("isChecking");
        checking.setAccessible(true);
        checking.setBoolean(null, false);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Waits for the alert without checking; if it never came, tap would fail on a null dialog.
        AppActivityTest.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    /** Taps a button of the alert on top; the system's permission request it leads to, if any. */
    private Intent tap(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request is read as a started-for-result intent; a click that starts
        // nothing gives null.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request == null ? null : request.intent;
    }

    /** The system's answer to the request. */
    private void answer(Intent request, int result) throws Exception {
        // Names are taken from the request intent itself, so the answer matches what was asked.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granted before the result arrives, so the activity's check on receipt sees the
            // permission; a denial grants nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // One result value for the request; the test's request carries a single permission.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void grantingStartsTheSdk() throws Exception {
        // Init must not have run while the permission is missing.
        assertFalse(AppActivity.callback.isInit);
        Intent request = tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.permission.READ_PHONE_STATE",
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        answer(request, PackageManager.PERMISSION_GRANTED);
        assertTrue(AppActivityTest.settle(() -> AppActivity.callback.isInit));
        // No dialog fragment with this tag may remain once init has succeeded.
        assertTrue(activity.getFragmentManager().findFragmentByTag("DHPermissionDialog") == null);
    }

    @Test
    public void refusalLeadsToTheAppSettingsAndBack() throws Exception {
        // After the denial the test expects a second alert whose positive button opens the app
        // details settings page.
        answer(tap(AlertDialog.BUTTON_POSITIVE), PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
        // Leaving for the settings page is played as pause and stop; init still must not have
        // happened.
        controller.pause().stop();
        assertFalse(AppActivity.callback.isInit);

        // switched on in the settings page; back in the game the SDK starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Returning is played as restart and resume, where the test expects the SDK to check again
        // and init.
        controller.restart().resume();
        assertTrue(AppActivityTest.settle(() -> AppActivity.callback.isInit));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        // The negative button is expected to finish the activity and kill the process, which
        // ShadowProcess records.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
