/*
 * Drives the dh channel end to end through DHPlatform under Robolectric, against a GameServer
 * started locally, and checks the strings the callback records. Before each test, setUp resets the
 * platform to "dh", points it at the server, sets login types "1,6" and pay types "1,4", drops the
 * sign-in store singleton and runs init. tearDown puts back the server's pay-list handler in case
 * a test swapped it. Tests poll the main looper until a result or a tagged dialog fragment
 * appears, then click views looked up by resource name, as a player would.
 */
package com.dh.platform.channel.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.DHPlatformTest;
import com.dh.platform.channel.dh.widget.WebViewActivity;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.widget.overlay.OverlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

/**
 * The dh channel from the game's calls on DHPlatform, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DHPlatform2dhTest {
    /**
     * Key of the pay-list route in GameServer's handler map; tests replace its handler, and
     * tearDown restores the one saved in setUp.
     */
    private static final String PAY_LIST = "/app_pay/OverseaPayAction.ashx";
    /**
     * The memo is itself a JSON string escaped inside the order; the pay test expects it in the
     * page URL encoded as %7B%22a%22%3A1%7D.
     */
    private static final String ORDER = "{\"uid\":\"7\",\"proId\":\"gem60\",\"price\":\"600\",\"proNum\":\"1\",\"memo\":\"{\\\"a\\\":1}\"}";
    private Activity activity;
    private final DHPlatform platform = DHPlatform.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Records each answer as "code,re,data". Across these tests the first number is 0 for init, 1
     * for login, 2 for pay and 3 for exit, and 0 in the second place marks success.
     */
    private final IDHSDKCallback callback = (code, re, data) -> results.add(code + "," + re + "," + data);
    /**
     * The pay-list handler found at setUp, or null if none was registered; tearDown only restores
     * it when it is non-null.
     */
    private Object payList;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHPlatformTest.reset(activity, "dh");
        // start() returns the server's base URL, which becomes the channel's server address.
        DHMetaDataUtils.putString(activity, "dh_server_url", GameServer.start());
        DHMetaDataUtils.putString(activity, "dh_logintype", "1,6");
        DHMetaDataUtils.putString(activity, "dh_paytype", "1,4");
        // Clears the static "instance" of DHSigninDBHelper by reflection, so the next use builds a
        // new one instead of reusing the one from an earlier test.
        Field store = DHSigninDBHelper.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // Saved before any test can replace the handler.
        payList = handlers().get(PAY_LIST);
        DHPlatform2dh.getInstance().updateUnion(null);
        platform.init(activity, callback);
        // Init has to answer with code 0 and success before a test starts; clearing afterwards
        // lets every test count its results from zero.
        waitFor(1);
        assertTrue(results.toString(), results.get(0).startsWith("0,0,"));
        results.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (payList != null) {
            handlers().put(PAY_LIST, payList);
        }
        DHMetaDataUtils.putString(activity, "platform_name", "dhunion");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> handlers() throws Exception {
        Field f = GameServer.class.getDeclaredField("HANDLERS");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    /**
     * Idles the main looper and sleeps 10 ms, at most 500 times (about 5 s), until count results
     * exist. A timeout does not fail here; the next assertion does. The last idle runs work posted
     * by the final answer.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same polling as waitFor, but for a fragment with this tag; returns null if it never shows.
     */
    private DialogFragment waitForDialog(String tag) throws InterruptedException {
        for (int i = 0; i < 500 && dialog(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return dialog(tag);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View view(DialogFragment dialog, String id) {
        return dialog.getView().findViewById(DHResourceUtils.getId(id, activity));
    }

    /**
     * Builds the row's view from the adapter and passes the position as both position and id, then
     * idles so work the item listener posts runs before the caller checks.
     */
    private void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceSignsUpWithEsoulThenHistoryReloginOrChangeAccount() throws Exception {
        platform.login(activity, callback);
        ListView choice = (ListView) view(waitForDialog("dh_cross_dialog"), "dh_signin_cross_list");
        // The choice list puts google before esoul, so row 1 is esoul.
        assertEquals("google", choice.getAdapter().getItem(0));
        assertEquals("esoul", choice.getAdapter().getItem(1));
        click(choice, 1);
        // Picking esoul opens the sign-in dialog; its mode switch opens the sign-up dialog.
        view(dialog("dh_signin_dialog"), "dh_signin_mode_switch").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment signup = dialog("dh_signup_dialog");
        for (String id : new String[]{"dh_signup_name", "dh_signup_pwd", "dh_signup_pwd_confirm"}) {
            ((EditText) view(signup, id)).setText(id.equals("dh_signup_name") ? "dhplayer" : "Secret#9");
        }
        view(signup, "dh_signup_submit").performClick();
        waitFor(1);
        // A successful sign-up answers as a login carrying the account name and closes the choice
        // dialog.
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"dhplayer\""));
        assertNull(dialog("dh_cross_dialog"));
        results.clear();

        // the next login offers the kept account; change account goes back to the choice
        platform.login(activity, callback);
        DialogFragment history = waitForDialog("dh_history_dialog");
        assertTrue(((TextView) view(history, "tv_view_signin_history_hint")).getText().toString().contains("dhplayer"));
        // Change account reopens the choice without answering the game; only cancelling that
        // choice answers "user cancel".
        view(history, "btn_view_signin_history_change").performClick();
        assertNotNull(waitForDialog("dh_cross_dialog"));
        assertTrue(results.toString(), results.isEmpty());
        dialog("dh_cross_dialog").getDialog().cancel();
        waitFor(1);
        assertEquals("[1,1,user cancel]", results.toString());
        results.clear();

        // left alone, the countdown signs the kept account in again
        platform.login(activity, callback);
        waitForDialog("dh_history_dialog");
        // Advances the paused looper clock by 6 s, so the history dialog's timed sign-in fires
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(1);
        assertTrue(results.get(0), results.get(0).startsWith("1,0,") && results.get(0).contains("\"account\":\"dhplayer\""));
    }

    @Test
    public void twoPayMethodsOpenThePickerAndTheChosenWebPagePays() throws Exception {
        platform.pay(activity, ORDER, callback);
        ListView list = (ListView) view(waitForDialog("dh_pay_list_fragment"), "dh_pay_list_list");
        // Two methods come back, so a picker is shown instead of going straight to a page.
        assertEquals(2, list.getAdapter().getCount());
        click(list, 1);
        // Choosing row 1 closes the picker and opens the DHPayWebDialog tagged "hpay".
        DHPayWebDialog web = (DHPayWebDialog) waitForDialog("hpay");
        assertNull(dialog("dh_pay_list_fragment"));
        String url = shadowOf((WebView) view(web, "dh_web_view")).getLastLoadedUrl();
        // The second row gives type=2, userId comes from the order's uid 7, and the memo is
        // URL-encoded.
        assertTrue(url, url.contains("/web/pay?type=2&token=") && url.contains("&userId=7&") && url.contains("&memo=%7B%22a%22%3A1%7D&"));
        // Calls payResult directly, as the page would; it answers "2,0,pay success" and dismisses
        // the dialog.
        web.payResult("pay success");
        waitFor(1);
        assertEquals("[2,0,pay success]", results.toString());
        assertNull(dialog("hpay"));
    }

    @Test
    public void oneWebMethodOpensItsPageAndAFailedListFallsBackToThePayTypes() throws Exception {
        // A list with a single method whose linkUrl is on this server, so pay opens that page
        // directly with no picker.
        handlers().put(PAY_LIST, (GameServer.Handler) r -> GameServer.json("result", 1, "payList", List.of(
                GameServer.json("payName", "Card", "typeId", 1, "linkUrl", GameServer.baseUrl() + "/web/pay?type=1", "sort", 1))));
        platform.pay(activity, ORDER, callback);
        waitForDialog("hpay").getDialog().cancel();
        waitFor(1);
        assertEquals("[2,1,pay error user cancel]", results.toString());
        results.clear();

        // A body that is not JSON: the picker falls back to the configured pay types "1" and "4".
        handlers().put(PAY_LIST, (GameServer.Handler) r -> "no list");
        platform.pay(activity, ORDER, callback);
        DialogFragment picker = waitForDialog("dh_pay_list_fragment");
        ListView list = (ListView) view(picker, "dh_pay_list_list");
        assertEquals("1", list.getAdapter().getItem(0));
        assertEquals("4", list.getAdapter().getItem(1));
        view(picker, "dh_pay_list_cancel").performClick();
        waitFor(1);
        assertEquals("[2,1,user cancel]", results.toString());
    }

    @Test
    public void userCentreOpensItsPageAndExitConfirmsOrKeepsTheGame() throws Exception {
        Field ball = OverlayManager.class.getDeclaredField("clickListener");
        // Clicks the overlay's private clickListener with a null view; it starts WebViewActivity.
        ball.setAccessible(true);
        ((View.OnClickListener) ball.get(OverlayManager.getInstance(activity))).onClick(null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        platform.openUserCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the started intent shows the user centre page loaded from the
        // server's /web/usercenter.
        WebViewActivity centre = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = centre.findViewById(DHResourceUtils.getId("dh_web_view", centre));
        assertEquals(GameServer.baseUrl() + "/web/usercenter", shadowOf(page).getLastLoadedUrl());

        // Exit is answered twice: the negative button first gives "3,1", then the positive button
        // gives "3,0". The expected list depends on this order.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            platform.exit(activity, callback);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[3,1,exit game, 3,0,exit game]", results.toString());
    }
}
