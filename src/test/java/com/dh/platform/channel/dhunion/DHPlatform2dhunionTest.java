/*
 * Drives the dhunion channel through DHPlatform under Robolectric against a locally started
 * GameServer. It covers guest sign-in in each dialog layout, Google and Facebook sign-in, logout,
 * the real-name check, close and back answers, domestic registration, and account linking. setUp
 * resets to "dhunion" with dh_mode 0, login type "6" and guests allowed. startAndLogin runs init
 * once per test and then opens the sign-in dialog for the chosen dh_ui_type. Screens started for a
 * result are built by Robolectric, and their results are fed back through onActivityResult.
 */
package com.dh.platform.channel.dhunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.DHPlatformTest;
import com.dh.platform.channel.dh.DHPlatform2dh;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.server.DHServer;
import com.dh.server.DHUrl;
import com.dh.server.TestServer;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * The dhunion channel from the game's calls on DHPlatform, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DHPlatform2dhunionTest {
    private Activity activity;
    private final DHPlatform platform = DHPlatform.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Whether init already ran in this test; JUnit makes a new instance for each test, so it
     * starts false every time.
     */
    private boolean started;
    private final IDHSDKCallback callback = (code, re, data) -> results.add(code + "," + re + "," + data);

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHPlatformTest.reset(activity, "dhunion");
        DHMetaDataUtils.putString(activity, "dh_server_url", server());
        // Mode 0 is the default here; tests set 1 for the domestic union.
        DHMetaDataUtils.putInt(activity, "dh_mode", 0);
        DHMetaDataUtils.putString(activity, "dh_logintype", "6");
        // Allows the guest sign-in that most tests use.
        DHMetaDataUtils.putBoolean(activity, "dh_guest", true);
        DHPlatform2dh.getInstance().updateUnion(null);
    }

    /** Settings and a Facebook session outlive the test: later tests run oversea and see Facebook's screen. */
    @After
    public void tearDown() {
        DHMetaDataUtils.putInt(activity, "dh_mode", 0);
        LoginManager.getInstance().logOut();
    }

    /**
     * The stand-in's base URL, with the guest sign-in of the dhunion channel; under Robolectric's
     * class loader its first start fails after listening, before it loads its package.
     */
    private static String server() throws ClassNotFoundException {
        GameServer.start();
        return GameServer.baseUrl();
    }

    /** Runs posted work until done (the stand-in answers on other threads), for at most ~5 s. */
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms each; a timeout does not fail here, and the caller's next
        // assertion does.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int count) throws InterruptedException {
        // Counts all results held, not new ones, so callers pass the running total they expect.
        waitUntil(() -> results.size() >= count);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View view(DialogFragment dialog, String id) {
        return dialog.getView().findViewById(DHResourceUtils.getId(id, activity));
    }

    /** The game's init (once) and login with the sign-in dialog of this dh_ui_type. */
    private void startAndLogin(int uiType) throws InterruptedException {
        // Written before login, so the dialog built for this call uses the layout.
        DHMetaDataUtils.putInt(activity, "dh_ui_type", uiType);
        if (!started) {
            platform.init(activity, callback);
            waitFor(1);
            assertEquals("[0,0,init success]", results.toString());
            results.clear();
            started = true;
            // After the first init, waits until the login-check URL points at this server, so
            // sign-in requests reach it.
            DHServer.getInstance().initPortAddress(activity);
            TestServer.await(() -> DHUrl.loginCheckUrl(activity).startsWith(GameServer.baseUrl()));
        }
        // Login must open the dialog without answering, so the count taken before the call must
        // not change.
        int before = results.size();
        platform.login(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, results.size());
        assertNotNull(dialog("dhunion_cross_dialog"));
    }

    /** Runs the sign-in screen the SDK started and hands its answer back as the game's activity does. */
    private void answer(Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent and request code the SDK started. The screen is only created, and its
        // result code and intent go both to the activity's shadow and to platform.onActivityResult
        // with the same request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity shown = shadowOf(Robolectric.buildActivity(screen, started.intent).create().get());
        shadowOf(activity).receiveResult(started.intent, shown.getResultCode(), shown.getResultIntent());
        platform.onActivityResult(activity, started.requestCode, shown.getResultCode(), shown.getResultIntent());
    }

    @Test
    public void eachDialogSignsInAGuestAndTheResultCarriesTheAccount() throws Exception {
        // Each layout has its own guest control: layout 0 a quick button, layout 1 the last grid
        // cell labelled "guest", and layout 2 a guest button beside a list that starts with "qq".
        for (int uiType = 0; uiType <= 2; uiType++) {
            startAndLogin(uiType);
            DialogFragment signin = dialog("dhunion_cross_dialog");
            if (uiType == 0) {
                view(signin, "dh_union_quick").performClick();
            } else if (uiType == 1) {
                AdapterView<?> grid = (AdapterView<?>) view(signin, "dhui_grid_view");
                assertEquals("guest", grid.getAdapter().getItem(grid.getAdapter().getCount() - 1));
                grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, (android.view.ViewGroup) grid).performClick();
            } else {
                AdapterView<?> list = (AdapterView<?>) view(signin, "dh_union_list");
                assertEquals("qq", list.getAdapter().getItem(0));
                view(signin, "dh_union_guest").performClick();
            }
            waitFor(1);
            // The answer carries a "guest_" account, the dialog is gone and the config reports a
            // login.
            assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"guest_"));
            assertNull(dialog("dhunion_cross_dialog"));
            assertTrue(platform.getSDKCfg().isLogin());
            // Clears the saved login, so the next round's startAndLogin still gets the dialog
            // rather than an answer.
            PlatformPrefs.saveLoginResult(activity, "");
            results.clear();
        }
    }

    @Test
    public void googleChosenInTheDialogSignsIn() throws Exception {
        // With login type "1" only, google is the first row of the list.
        DHMetaDataUtils.putString(activity, "dh_logintype", "1");
        startAndLogin(0);
        AdapterView<?> list = (AdapterView<?>) view(dialog("dhunion_cross_dialog"), "dh_union_list");
        assertEquals("google", list.getAdapter().getItem(0));
        list.getAdapter().getView(0, null, list).performClick();
        answer(SignInHubActivity.class);
        waitFor(1);
        // Google's answer, passed through onActivityResult, yields a login result whose data
        // starts with "accountid".
        assertTrue(results.toString(), results.toString().startsWith("[1,0,{\"accountid\""));
        assertNull(dialog("dhunion_cross_dialog"));
    }

    @Test
    public void afterALogoutTheNextLoginAsksAgain() throws Exception {
        startAndLogin(0);
        view(dialog("dhunion_cross_dialog"), "dh_union_quick").performClick();
        waitFor(1);
        // Logout answers "4,0"; the following startAndLogin checks that the dialog is offered
        // again.
        platform.logout(activity, callback);
        waitFor(2);
        assertTrue(results.toString(), results.get(1).startsWith("4,0,"));
        startAndLogin(0);
    }

    @Test
    public void checkRealNameIsTheDomesticUnionsAndElseRefused() throws Exception {
        // For mode 0, init gives one result and the check adds "no real-name check". For mode 1,
        // waitFor(3) waits for the second init, and the check refuses with "please login first".
        // The final assertion reads four answers without waiting.
        for (int mode = 0; mode <= 1; mode++) {
            DHMetaDataUtils.putInt(activity, "dh_mode", mode);
            platform.init(activity, callback);
            waitFor(2 * mode + 1);
            platform.checkRealName(activity, callback);
        }
        assertEquals("[0,0,init success, 31,1,no real-name check, 0,0,init success, 31,1,please login first]", results.toString());
    }

    @Test
    public void closeAndBackAnswerTheFailureTexts() throws Exception {
        startAndLogin(0);
        // Closing layout 0 answers "force close". Closing layout 1 and pressing back (sent as down
        // then up) in layouts 1 and 2 give the rest; these four dismissals produce six answers in
        // the asserted order.
        view(dialog("dhunion_cross_dialog"), "dh_head_close").performClick();
        startAndLogin(1);
        view(dialog("dhunion_cross_dialog"), "dh_head_close").performClick();
        for (int uiType = 1; uiType <= 2; uiType++) {
            startAndLogin(uiType);
            Dialog signin = dialog("dhunion_cross_dialog").getDialog();
            signin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            signin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(6);
        assertEquals("[1,1,force close, 1,1,login cannel, 1,1,login cannel, 1,1,user cancel, 1,1,login cannel, 1,1,user cancel]",
                results.toString());
    }

    @Test
    public void domesticGuestMustRegisterAndTheServerRefusesEveryPin() throws Exception {
        // Domestic mode with login types "qq,guest".
        DHMetaDataUtils.putInt(activity, "dh_mode", 1);
        DHMetaDataUtils.putString(activity, "dh_logintype", "qq,guest");
        startAndLogin(0);
        DialogFragment signin = dialog("dhunion_cross_dialog");
        // the game account (the domestic union): an empty account is refused
        view(signin, "dh_union_extra").performClick();
        AlertDialog account = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        account.findViewById(DHResourceUtils.getId("bt_dh_dianhun_signin", activity)).performClick();
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        account.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", results.toString());
        // In domestic mode a quick guest sign-in opens RegistrationDialog instead of signing in.
        view(signin, "dh_union_quick").performClick();
        waitUntil(() -> dialog("RegistrationDialog") != null);
        DialogFragment registration = dialog("RegistrationDialog");
        assertNotNull(registration);
        // Next with an empty pin toasts "pin null". With "123456" the pin goes to the server,
        // whose refusal shows another toast while the dialog stays open.
        view(registration, "bt_dh_register_dialog_next").performClick();
        assertEquals("pin null", ShadowToast.getTextOfLatestToast());
        ((EditText) view(registration, "et_dh_register_dialog_account")).setText("123456");
        view(registration, "bt_dh_register_dialog_next").performClick();
        // The server answers on another thread, so this waits for the toast text to change.
        waitUntil(() -> !"pin null".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络繁忙", ShadowToast.getTextOfLatestToast());
        assertTrue(registration.getDialog().isShowing());
        // Closing registration answers nothing; only closing the sign-in dialog answers "force
        // close", and no login is recorded.
        view(registration, "iv_dh_register_dialog_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", results.toString());
        view(signin, "dh_head_close").performClick();
        assertEquals("[1,1,force close]", results.toString());
        assertTrue(!platform.getSDKCfg().isLogin());
    }

    @Test
    public void aGuestLinksFacebookAndTheLinkDialogShowsIt() throws Exception {
        DHMetaDataUtils.putString(activity, "dh_logintype", "2,6");
        // Facebook's sign-in is checked under channel id 1002.
        DHMetaDataUtils.putInt(activity, "FACEBOOK_CHANNELID", 1002);
        startAndLogin(0);
        // Before any login, queryLinkedInfo refuses with "24,1".
        platform.queryLinkedInfo(activity, callback);
        waitFor(1);
        assertEquals("[24,1,please login first]", results.toString());
        view(dialog("dhunion_cross_dialog"), "dh_union_quick").performClick();
        // Two results: that refusal plus the guest login.
        waitFor(2);
        results.clear();
        // Facebook's sign-in, checked under its channel, is linked to the guest on the server
        platform.link(activity, "facebook", callback);
        answer(FacebookActivity.class);
        waitFor(1);
        // The link result carries the guest account that Facebook was linked to.
        assertTrue(results.get(0), results.get(0).startsWith("23,0,{") && results.get(0).contains("\"account\":\"guest_"));
        platform.queryLinkedInfo(activity, callback);
        waitFor(2);
        // The linked info now lists the facebook channel first.
        assertTrue(results.get(1), results.get(1).startsWith("24,0,{\"result\":1,\"data\":[{\"channel\":\"facebook\""));
        results.clear();
        // link without a channel name opens the link dialog, whose hint names Facebook; closing it
        // answers "23,1,force close".
        platform.link(activity, callback);
        waitUntil(() -> dialog("dhunion_link_dialog") != null);
        DialogFragment link = dialog("dhunion_link_dialog");
        assertEquals("Sign in with Facebook ", ((TextView) view(link, "dh_union_hint")).getText().toString());
        view(link, "dh_head_close").performClick();
        assertEquals("[23,1,force close]", results.toString());
    }
}
