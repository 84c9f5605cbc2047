/*
 * Checks the dianhun union's real-name flow on a Robolectric activity. A login result built by
 * GameServer is installed in the platform config, and checkRealName then reports the player as
 * unverified. The dialog that realNameAuth opens refuses a four-digit card and accepts an
 * 18-character one, after which checkRealName reports verified. Each callback appends "code,re" to
 * a shared list, which next() drains in arrival order, while submit() pumps the main looper so the
 * dialog's work can deliver its result.
 */
package com.dh.platform.channel.dianhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DHPlatform2dianhunTest {

    /**
     * Shared by every callback in the test; next() removes from the front, so each assertion reads
     * the oldest result not yet checked.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Test
    public void realNameIsUncheckedUntilTheIdCardIsVerifiedAndAWrongCardIsRefused() throws Exception {
        // Kept in a field because submit() resolves the dialog's view ids against this activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reply is turned into JSON and parsed back as DHPlatformLoginResult, so the SDK
        // config holds a login result of the exact type the union reads.
        String reply = DHJsonUtils.toJson(GameServer.loginReply(GameServer.session("realname_player", "", "1", "dev-rn")));
        DHPlatform.getInstance().getSDKCfg().setLoginResult(DHJsonUtils.fromJson(reply, DHPlatformLoginResult.class));
        DHPlatform2dianhun union = DHPlatform2dianhun.getInstance();

        union.checkRealName(activity, (code, re, data) -> results.add(code + "," + re));
        // Before any verification the check answers code 31 with re 1.
        assertEquals("31,1", next());

        union.realNameAuth(activity, (code, re, data) -> results.add(code + "," + re));
        // realNameAuth shows its form as a plain Dialog, so the latest dialog Robolectric saw is
        // that form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(dialog, "Li Lei", "1234");
        // "1234" produces no callback at all and the form stays open for another try.
        assertTrue("a wrong card keeps the dialog: " + results, results.isEmpty() && dialog.isShowing());
        submit(dialog, "Li Lei", "11010519491231002X");
        // An 18-character card closes the flow with code 22 and re 0.
        assertEquals("22,0", next());

        union.checkRealName(activity, (code, re, data) -> results.add(code + "," + re));
        // The same check that gave "31,1" now gives "31,0", so the verification is remembered for
        // this login.
        assertEquals("31,0", next());
    }

    /**
     * Fills name and card, presses OK, then idles the main looper 100 times with 20 ms sleeps,
     * about two seconds, so a result produced off the main thread has time to arrive.
     */
    private void submit(Dialog dialog, String name, String idcard) throws InterruptedException {
        ((EditText) dialog.findViewById(DHResourceUtils.getId("et_dh_realname_name", activity))).setText(name);
        ((EditText) dialog.findViewById(DHResourceUtils.getId("et_dh_realname_idcard", activity))).setText(idcard);
        dialog.findViewById(DHResourceUtils.getId("bt_dh_realname_ok", activity)).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits through TestServer.await for the first result; if the list is still empty afterwards
     * it returns "none", so the assertion fails with a readable value instead of an exception.
     */
    private String next() throws InterruptedException {
        TestServer.await(() -> !results.isEmpty());
        return results.isEmpty() ? "none" : results.remove(0);
    }
}
