package com.dh.platform.widget.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dh.framework.utils.DHResourceUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseSpashActivityTest {
    private SplashActivity splash;

    private void click(String tag, String button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) splash.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.getDialog().findViewById(DHResourceUtils.getId(button, splash)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.PermissionsRequest answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return request;
    }

    private void assertHandedOverToTheGame() {
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.isFristInstall(splash));
    }

    @Test
    public void firstStartAgreesGrantsAndHandsOverToTheGame() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click("NoticeDialog", "dh_dialog_btn_1");
        answer(PackageManager.PERMISSION_GRANTED);
        assertHandedOverToTheGame();

        // a later start passes the gate at once
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalAsksAgainAndADeniedPermissionIsAskedForAgain() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click("NoticeDialog", "dh_dialog_btn_2");
        click("AlertDialog", "dh_dialog_btn_1");
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFristInstall(splash));

        android.app.AlertDialog settings = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(PackageManager.PERMISSION_GRANTED);
        assertHandedOverToTheGame();
    }
}
