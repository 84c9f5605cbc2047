/*
 * Drives the esoul union end to end against GameServer: init and exit, sign-up, sign-in with the
 * remembered account, refusals, the forgotten-password page, countdown sign-in and forgetting kept
 * accounts. setUp points the dh_server_url meta data at a freshly started GameServer and clears
 * the sign-in store singleton. Every callback appends "code,re,data" to one list. waitFor() pumps
 * the main looper until the expected number of results is there. The helpers login(), dialog(),
 * view() and type() find the SDK's dialog fragments by tag and their views by resource name, so
 * each test reads as a sequence of taps.
 */
package com.dh.platform.channel.esoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.DHPlatformTest;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.channel.esoul.ui.DHSigninHistoryDialog;
import com.dh.platform.utils.PlatformPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/**
 * The esoul union as the channel lookup finds it (login type "esoul"), against the account server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DHPlatform2esoulTest {
    private Activity activity;
    /**
     * Results accumulate across a test; tests that go on after a sign-up clear the list first.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * One callback serves init, exit, login and the history dialog, so a result's position in the
     * list is the only thing that tells them apart.
     */
    private final IDHSDKCallback callback = (code, re, data) -> results.add(code + "," + re + "," + data);

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // GameServer.start() returns the base URL, and the SDK reads its server address from this
        // meta data key.
        DHMetaDataUtils.putString(activity, "dh_server_url", GameServer.start());
        // The helper is a static singleton; nulling its instance field makes the next getIntance
        // call build a new one instead of reusing a helper from an earlier test.
        Field store = DHSigninDBHelper.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds, stopping early once count
     * results are present; the final idle runs whatever the last result posted.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment login() {
        // The union is looked up by its channel name, just as the SDK does; the idle lets the
        // fragment transaction commit so the dialog can be found by tag.
        PlatformPrefs.getUnion("esoul").login(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog("dh_signin_dialog");
    }

    private DialogFragment dialog(String tag) {
        // Returns null when no fragment carries the tag, for example after the dialog was
        // dismissed.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View view(DialogFragment dialog, String id) {
        // Ids are resolved by name through DHResourceUtils, so the lookup follows the SDK's own
        // layouts.
        return dialog.getView().findViewById(DHResourceUtils.getId(id, activity));
    }

    private void type(DialogFragment dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** Signs up name with its password through the sign-in dialog's mode switch. */
    private void signUp(String name, String pwd) throws InterruptedException {
        view(login(), "dh_signin_mode_switch").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment signup = dialog("dh_signup_dialog");
        type(signup, "dh_signup_name", name);
        type(signup, "dh_signup_pwd", pwd);
        type(signup, "dh_signup_pwd_confirm", pwd);
        view(signup, "dh_signup_submit").performClick();
        // Sign-up ends by logging the new account in, which delivers exactly one result.
        waitFor(1);
    }

    @Test
    public void initReachesTheGameAndExitAsksFirst() throws Exception {
        // Switches the platform to the esoul channel for this test only; the finally block puts
        // platform_name back to dhunion for the tests that follow.
        DHPlatformTest.reset(activity, "esoul");
        try {
            // Granted before init so the run does not depend on answering a permission prompt.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            DHSDKHelper.getInstance().init(activity, callback);
            waitFor(1);
            // remove(0) empties the list so the exit checks below start from nothing.
            assertEquals("0,0,init success", results.remove(0));

            DHPlatform.getInstance().exit(activity, callback);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Exit reports nothing until the player answers the confirmation dialog.
            assertTrue(results.toString(), results.isEmpty() && dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button ends with code 3, re 1 and the text "exit game".
            assertEquals("3,1,exit game", results.get(0));
        } finally {
            DHMetaDataUtils.putString(activity, "platform_name", "dhunion");
        }
    }

    @Test
    public void signedUpAccountIsRememberedAndSignsInAgainWithItsPassword() throws Exception {
        signUp("player1", "Secret#9");
        // A successful login is code 1, re 0, with JSON data that names the account.
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"player1\""));
        results.clear();

        DialogFragment signin = login();
        assertEquals("player1", ((EditText) view(signin, "dh_signin_account")).getText().toString());
        // The remembered account comes back prefilled, with six asterisks masking the password and
        // the history spinner shown.
        assertEquals("******", ((EditText) view(signin, "dh_signin_pwd")).getText().toString());
        assertEquals(View.VISIBLE, view(signin, "dh_signin_history").getVisibility());
        // Types the real password over the mask before submitting.
        type(signin, "dh_signin_pwd", "Secret#9");
        view(signin, "dh_signin_submit").performClick();
        waitFor(1);
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"player1\""));
    }

    @Test
    public void emptyAccountAndWrongPasswordAreRefusedAndForgottenPasswordOpensItsPage() throws Exception {
        signUp("player2", "Secret#9");
        results.clear();
        DialogFragment signin = login();
        type(signin, "dh_signin_account", "");
        type(signin, "dh_signin_pwd", "Secret#9");
        view(signin, "dh_signin_submit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty account is refused with a toast after one idle, without waiting on the server.
        assertEquals("Please enter the account.", ShadowToast.getTextOfLatestToast());

        type(signin, "dh_signin_account", "player2");
        type(signin, "dh_signin_pwd", "Wrong#99");
        view(signin, "dh_signin_submit").performClick();
        // The wrong-password reply comes back asynchronously, so the toast is polled for up to
        // about five seconds.
        for (int i = 0; i < 500 && !"Wrong account or password.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Wrong account or password.", ShadowToast.getTextOfLatestToast());
        assertTrue(results.toString(), results.isEmpty());
        // A refused sign-in reports nothing to the game and keeps the dialog open for another
        // attempt.
        assertTrue(signin.getDialog().isShowing());

        view(signin, "dh_signin_forgot").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) view(dialog("dh_web_dialog"), "dh_web_view");
        // The forgotten-password link opens the SDK's own web dialog on the server's
        // /web/forgotpwd page.
        assertEquals(GameServer.baseUrl() + "/web/forgotpwd", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void keptAccountSignsInFromTheHistoryAndByCountdown() throws Exception {
        signUp("player3", "Secret#9");
        results.clear();
        // Submits the prefilled form without typing a password, so this sign-in uses the stored
        // credentials.
        view(login(), "dh_signin_submit").performClick();
        waitFor(1);
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"player3\""));
        results.clear();

        // Row 0 is the newest kept account, as storeListsNewestFirstAndForgets checks.
        DHSigninInfo kept = DHSigninDBHelper.getIntance(activity).getSigninInfos(activity).get(0);
        DHSigninHistoryDialog countdown = DHSigninHistoryDialog.newInstance(kept);
        countdown.setDHSDKCallback(1, callback);
        countdown.showDialog(activity, "dh_history_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is reported while the countdown is still running.
        assertTrue(results.isEmpty());
        // Three seconds of main-looper time let the countdown run out and trigger the sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(1);
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"player3\""));
    }

    /** Deletes the kept account of this history row through its drop-down row. */
    private void forget(Spinner history, int row) {
        // Builds the drop-down row with no view to reuse and clicks its selector, the control that
        // deletes that row's kept account.
        history.getAdapter().getDropDownView(row, null, history)
                .findViewById(DHResourceUtils.getId("dh_signin_history_selector", activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgettingKeptAccountsNeverShowsAButtonRowAsTheAccount() throws Exception {
        DHSigninDBHelper store = DHSigninDBHelper.getIntance(activity);
        // Saves uid 21 and then uid 22, so the list is newest first: row 0 is name22 and row 1 is
        // name21.
        for (String uid : new String[]{"21", "22"}) {
            DHSigninInfo info = new DHSigninInfo();
            info.setUid(uid);
            info.setAccountview("name" + uid);
            store.save(activity, info);
        }
        DialogFragment signin = login();
        Spinner history = (Spinner) view(signin, "dh_signin_history");
        // Selects row 1, name21, so the account field currently shows the account that is about to
        // be deleted.
        history.setSelection(1);
        forget(history, 1);
        // After the selected row is deleted, the field falls back to the remaining account,
        // name22, rather than to text from a drop-down row.
        assertEquals("name22", ((EditText) view(signin, "dh_signin_account")).getText().toString());
        // Deletes the last kept account, leaving the store empty.
        forget(history, 0);

        // with every account forgotten, coming back from the sign-up screen shows empty fields
        view(signin, "dh_signin_mode_switch").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the sign-up dialog returns to the sign-in dialog, which must refresh from the
        // now empty store.
        dialog("dh_signup_dialog").getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) view(signin, "dh_signin_account")).getText().toString());
        // With nothing kept, the history spinner is hidden.
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void storeListsNewestFirstAndForgets() {
        DHSigninDBHelper store = DHSigninDBHelper.getIntance(activity);
        // Saving uid 11 a second time replaces its row and moves it to the front, so the store
        // ends with two rows.
        for (String uid : new String[]{"11", "12", "11"}) {
            DHSigninInfo info = new DHSigninInfo();
            info.setUid(uid);
            info.setAccountview("name" + uid);
            store.save(activity, info);
        }
        List<DHSigninInfo> infos = store.getSigninInfos(activity);
        assertEquals(2, infos.size());
        // name11 comes first because it was saved last.
        assertEquals("name11", infos.get(0).getAccountview());
        // delete answers true when it removes a row, and afterwards uid 12 is the only row left.
        assertTrue(store.delete(activity, "11"));
        assertEquals("12", store.getSigninInfos(activity).get(0).getUid());
        // deleteAll also answers true and leaves an empty list.
        assertTrue(store.deleteAll(activity));
        assertTrue(store.getSigninInfos(activity).isEmpty());
    }
}
