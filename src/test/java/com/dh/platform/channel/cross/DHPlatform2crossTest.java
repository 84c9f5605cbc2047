package com.dh.platform.channel.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.DHPlatformTest;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.google.GooglePlayV3Activity;
import com.dh.server.DHServer;
import com.dh.server.DHUrl;
import com.dh.server.TestServer;
import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import onestore.billing.OneStoreBilling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import gameserver.GameServer;

/**
 * The cross (oversea) channel from the game's calls on DHPlatform: sign-in through the oversea
 * login dialog with Google, Facebook and Naver, Google Play and ONE store pay and SKUs, against the
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DHPlatform2crossTest {
    private Activity activity;
    private final DHPlatform platform = DHPlatform.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is stored as code,result,data, and the tests cut off the prefix with substring:
     * 4 characters for a one-digit code such as "1,0," and 5 for "20,0,".
     */
    private final IDHSDKCallback callback = (code, re, data) -> results.add(code + "," + re + "," + data);

    /**
     * Before each test, this names the cross channel and starts GameServer with the SDK pointed at
     * it. It enables login types 1, 2 and 5 and pay types 1 and 4, grants two permissions, and
     * initializes the SDK. Setup fails unless init answers success and the login check URL moves
     * to the local server.
     */
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHPlatformTest.reset(activity, "cross");
        String base = GameServer.start();
        TestServer.point(activity, base);
        DHMetaDataUtils.putString(activity, "dh_logintype", "1,2,5");
        DHMetaDataUtils.putString(activity, "dh_paytype", "1,4");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DHSDKHelper.getInstance().init(activity, callback);
        waitFor(1);
        assertTrue(results.toString(), results.contains("0,0,init success"));
        // the account server's address comes with the port addresses, fetched again from this server
        DHServer.getInstance().initPortAddress(activity);
        TestServer.await(() -> DHUrl.loginCheckUrl(activity).startsWith(base));
        assertTrue(DHUrl.loginCheckUrl(activity).startsWith(base));
        // Clears the init answer, so each test's first result sits at index 0.
        results.clear();
    }

    @After
    public void tearDown() {
        // Resets the static checkout hooks the pay tests set, so the next test starts with both
        // unset.
        IInAppBillingService.checkout = null;
        OneStoreBilling.checkout = null;
        LoginManager.getInstance().logOut();
        DHPlatform2google.getInstance().onDestroy(activity);
        // Restores the dhunion channel, as DHPlatformTest's tearDown also does.
        DHMetaDataUtils.putString(activity, "platform_name", "dhunion");
    }

    /**
     * Waits at most about five seconds (500 rounds of 10 ms) for count answers, draining the
     * looper each round, then drains it once more so that work posted with the last answer also
     * runs.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a login, which must show the oversea login dialog, and returns that dialog for the
     * caller to click.
     */
    private Dialog loginDialog() {
        platform.login(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DHOverseaLoginDialog);
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        // Looks the button up by its resource name, then drains the looper so the click's work
        // runs.
        dialog.findViewById(DHResourceUtils.getId(id, activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen the SDK started for a result and hands its answer back to the game's activity. */
    private void answer(ShadowActivity.IntentForResult started, Class<? extends Activity> screen) {
        // Only create is run, so the screen must set its result during onCreate for the platform
        // to receive it with the original request code.
        ShadowActivity shown = shadowOf(Robolectric.buildActivity(screen, started.intent).create().get());
        platform.onActivityResult(activity, started.requestCode, shown.getResultCode(), shown.getResultIntent());
    }

    /** Signs in with Google through the dialog and returns the login the game got. */
    private JSONObject googleLogin() throws Exception {
        Dialog dialog = loginDialog();
        click(dialog, "google_login_btn");
        answer(shadowOf(activity).getNextStartedActivityForResult(),
                com.google.android.gms.auth.api.signin.SignInHubActivity.class);
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("1,0,"));
        assertFalse(dialog.isShowing());
        // substring(4) drops the "1,0," prefix and leaves the login JSON.
        JSONObject login = new JSONObject(results.remove(0).substring(4));
        // The account id and token must match a session GameServer stored, which shows the login
        // went through the account server.
        assertNotNull(GameServer.bySession(login.getString("accountid"), login.getString("token")));
        return login;
    }

    @Test
    public void overseaDialogSignsInWithGoogleFacebookAndNaverOnTheAccountServer() throws Exception {
        // leaving Google's sign-in screen fails the login and keeps the dialog for another try
        Dialog dialog = loginDialog();
        click(dialog, "google_login_btn");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Uses the request code the SDK started with, so the platform routes the cancel to the
        // Google login.
        platform.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null);
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("1,1,google login fail"));
        assertTrue(dialog.isShowing());
        // The failed login leaves the dialog open, so it is dismissed here before the next try.
        dialog.dismiss();
        results.clear();

        JSONObject google = googleLogin();

        dialog = loginDialog();
        click(dialog, "facebook_login_btn");
        started = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity shown = shadowOf(Robolectric.buildActivity(com.facebook.FacebookActivity.class, started.intent)
                .create().get());
        // Unlike Google, the Facebook result goes through the activity's receiveResult rather than
        // straight to the platform's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shown.getResultCode(), shown.getResultIntent());
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("1,0,"));
        assertFalse(dialog.isShowing());
        JSONObject facebook = new JSONObject(results.get(0).substring(4));
        assertNotNull(GameServer.bySession(facebook.getString("accountid"), facebook.getString("token")));
        // The Facebook login's memo carries a name field, and its account differs from the Google
        // one.
        assertTrue(facebook.getString("memo").contains("\"name\""));
        assertFalse(google.getString("accountid").equals(facebook.getString("accountid")));
        results.clear();

        dialog = loginDialog();
        // No screen is started for Naver here; the click alone leads to the login answer.
        click(dialog, "naver_login_btn");
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("1,0,"));
        JSONObject naver = new JSONObject(results.get(0).substring(4));
        assertNotNull(GameServer.bySession(naver.getString("accountid"), naver.getString("token")));
        // each union checks the login under its own channel id from the settings
        assertEquals(3, new HashSet<>(List.of(google.getString("logintype"),
                facebook.getString("logintype"), naver.getString("logintype"))).size());
    }

    @Test
    public void googlePayIsRefusedUnpaidAndReachesTheGameWhenPaid() throws Exception {
        String uid = googleLogin().getString("accountid");
        String order = "{\"uid\":\"" + uid + "\",\"proId\":\"gem60\",\"price\":\"0.99\",\"proNum\":\"1\"}";
        // Runs the same order twice: first with no checkout hook, then with a hook that approves
        // only gem60.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) IInAppBillingService.checkout = (pkg, sku, payload) -> sku.equals("gem60");
            platform.pay(activity, order, callback);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DHOverseaPayDialog);
            click(dialog, "google_pay_btn1");
            // the order comes from the server first; then the purchase screen opens
            Intent purchase = null;
            // Skips other started activities until the purchase screen's intent appears, for at
            // most about five seconds.
            for (int i = 0; i < 500 && purchase == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(GooglePlayV3Activity.class.getName()))
                    purchase = next;
                Thread.sleep(10);
            }
            assertNotNull(results.toString(), purchase);
            // Only create runs on the purchase screen, and the pay answer must follow from that
            // alone.
            Robolectric.buildActivity(GooglePlayV3Activity.class, purchase).create();
            waitFor(1);
            assertFalse(dialog.isShowing());
            // Unpaid gives "2,1,Error…"; paid gives "2,0," and an order of this user marked paid
            // on GameServer.
            assertTrue(results.toString(), results.get(0).startsWith(paid ? "2,0," : "2,1,Error"));
            assertEquals(paid, GameServer.ORDERS.values().stream()
                    .anyMatch(o -> uid.equals(o.get("userid")) && "paid".equals(o.get("status"))));
            results.clear();
        }
    }

    @Test
    public void skuQueryAnswersTheStoresDetails() throws Exception {
        platform.querySkus(activity, new ArrayList<>(Arrays.asList("gem60", "gem300")), callback);
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("20,0,"));
        // substring(5) drops the "20,0," prefix; the array keeps the order asked, with gem300
        // second.
        JSONArray skus = new JSONArray(results.get(0).substring(5));
        assertEquals(2, skus.length());
        assertEquals("gem300", skus.getJSONObject(1).getString("productId"));
    }

    @Test
    public void oneStorePayOrdersFirstEndsUnpaidUnlessPaidAndSkusAnswerTheIdsAsked() throws Exception {
        String uid = googleLogin().getString("accountid");
        // Switches the pay types to 4 alone and re-initializes the cross channel, so the pay below
        // needs no dialog click.
        DHMetaDataUtils.putString(activity, "dh_paytype", "4");
        DHPlatform2cross.getInstance().init(activity, callback);
        results.clear();
        String order = "{\"uid\":\"" + uid + "\",\"proId\":\"gem60\",\"price\":\"0.99\",\"proNum\":\"1\"}";
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) OneStoreBilling.checkout = (pkg, product, payload) -> product.equals("gem60");
            // Counts all orders and the paid ones before each pay, so the checks below are
            // relative: one new order each time, and one more paid order only when the hook
            // approves.
            int orders = GameServer.ORDERS.size();
            long paidOrders = GameServer.ORDERS.values().stream().filter(o -> "paid".equals(o.get("status"))).count();
            platform.pay(activity, order, callback);
            waitFor(1);
            assertTrue(results.toString(), results.get(0).startsWith(paid ? "2,0," : "2,1,Error"));
            assertEquals(orders + 1, GameServer.ORDERS.size());
            assertEquals(paidOrders + (paid ? 1 : 0), GameServer.ORDERS.values().stream()
                    .filter(o -> "paid".equals(o.get("status"))).count());
            results.clear();
        }

        // The answer lists the ids in the order asked, b second, with two entries for two ids.
        platform.querySkus(activity, new ArrayList<>(Arrays.asList("a", "b")), callback);
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("20,0,"));
        JSONArray skus = new JSONArray(results.get(0).substring(5));
        assertEquals(2, skus.length());
        assertEquals("b", skus.getJSONObject(1).getString("productId"));
    }
}
