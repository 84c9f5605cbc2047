/*
 * Drives the splash gate that SplashActivity inherits, from the privacy notice through the
 * phone-state permission to starting AppActivity. click() finds a dialog fragment by tag and
 * presses a button by resource name, and answer() replies to the last permission request.
 * assertHandedOverToTheGame() checks that AppActivity was started, the splash is finishing and the
 * first-install flag is cleared. The tests cover a first start followed by a later start, a notice
 * restored from saved state, and a refusal followed by a denied permission, each ending at the
 * hand-over.
 */
package com.dh.platform.widget.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dh.framework.utils.DHResourceUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.cocos2dx.javascript.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseSpashActivityTest {
    private SplashActivity splash;

    /**
     * Idles first so pending fragment transactions commit, asserts that the tagged dialog exists,
     * clicks the button, then idles again so the click's follow-up dialogs or requests are in
     * place.
     */
    private void click(String tag, String button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) splash.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.getDialog().findViewById(DHResourceUtils.getId(button, splash)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each request must ask for READ_PHONE_STATE first; on a grant the shadow application also
     * holds the permission, so later permission checks agree with the reported result.
     */
    private ShadowActivity.PermissionsRequest answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return request;
    }

    /**
     * isFristInstall turning false shows that passing the gate is remembered for later starts.
     */
    private Intent assertHandedOverToTheGame() {
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.isFristInstall(splash));
        return game;
    }

    @Test
    public void firstStartAgreesGrantsAndHandsOverToTheGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher intent resolves to SplashActivity, so the gate is what a real
        // launch opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // a touch on the privacy link opens the SDK's own page dialog, nothing outside the game
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ((DialogFragment) splash.getFragmentManager().findFragmentByTag("NoticeDialog")).getDialog()
                .findViewById(DHResourceUtils.getId("dh_ql_tv_agreement", splash));
        // Locates the clickable span by the offset where the "privacy policy" text starts.
        int at = text.getText().toString().indexOf("privacy policy");
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        click("PrivacyPolicyTipsDialog", "dh_privacy_ok");
        // Reading the privacy policy starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Button 1 on the notice is the agree button, and it leads straight to the permission
        // request.
        click("NoticeDialog", "dh_dialog_btn_1");
        answer(PackageManager.PERMISSION_GRANTED);
        // Starts the game from the exact intent the splash sent, and settle waits until
        // AppActivity reports that it is initialised.
        Robolectric.buildActivity(AppActivity.class, assertHandedOverToTheGame()).setup();
        assertTrue(AppActivityTest.settle(AppActivity::isInit));

        // a later start passes the gate at once
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the gate passed, a new splash starts AppActivity straight away.
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementShownWhenTheProcessIsKilledIsRestoredAndStillAgrees() {
        Bundle saved = new Bundle();
        // Saves the state of a splash that is showing the notice, then builds a second splash from
        // that bundle, as Android does after the process is killed.
        Robolectric.buildActivity(SplashActivity.class).setup().saveInstanceState(saved);
        splash = Robolectric.buildActivity(SplashActivity.class).setup(saved).get();
        click("NoticeDialog", "dh_dialog_btn_1");
        answer(PackageManager.PERMISSION_GRANTED);
        assertHandedOverToTheGame();
    }

    @Test
    public void refusalAsksAgainAndADeniedPermissionIsAskedForAgain() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Button 2 refuses, which brings up a dialog tagged AlertDialog whose button 1 goes on to
        // the permission request.
        click("NoticeDialog", "dh_dialog_btn_2");
        click("AlertDialog", "dh_dialog_btn_1");
        answer(PackageManager.PERMISSION_DENIED);
        // A denied permission leaves the first-install flag set, so the gate has not been passed.
        assertTrue(splash.isFristInstall(splash));

        android.app.AlertDialog settings = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the dialog shown after the denial asks for the permission again,
        // and that request is then granted.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(PackageManager.PERMISSION_GRANTED);
        assertHandedOverToTheGame();
    }
}
