/*
 * Tests how the heartbeat ties into sign-in and sign-out against GameServer. Before each test, any
 * heartbeat thread left over from earlier tests is ended. The SDK is pointed at GameServer's
 * address, and the cached heartbeat settings send beats there every second. Two sessions are then
 * opened for one new account, so the token of the first one is stale. After each test the
 * heartbeat thread is ended again, because it would otherwise live on into the next test.
 */
package com.dh.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dh.api.DHApiManager;
import com.dh.api.intercept.LoginInterceptTest;
import com.dh.framework.manager.CacheManager;
import com.dh.platform.DHPlatform;
import com.dh.server.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHHeartbeatManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoginInterceptTest.Union union = new LoginInterceptTest.Union();
    private final List<String> game = new ArrayList<>();
    /**
     * Token of the first session for the account; the second session opened in signInTwice
     * replaces it on the server.
     */
    private String oldToken;
    private Map<String, Object> account;

    @Before
    public void signInTwice() throws Exception {
        TestServer.endHeartbeat();
        String base = TestServer.point(activity);
        // Heartbeat settings placed in the cache: interval 1 and an acptapi address under this
        // test's server base, so beats reach GameServer quickly.
        CacheManager.put("dh_heartbeat", "{\"interval\":1,\"acptapi\":\"" + base + "/heartbeat/\",\"gamepart\":\"g\"}");
        // The nanoTime suffix gives each run a new account name, so sessions opened by earlier
        // tests do not share it.
        String name = "hb" + System.nanoTime();
        oldToken = (String) GameServer.session(name, "", "1", "d").get("token");
        account = GameServer.session(name, "", "1", "d");
        // The login result's account id is set to the second session's account, which is the one
        // the server now holds as current.
        DHPlatform.getInstance().getSDKCfg().getLoginResult().accountid = String.valueOf(account.get("accountid"));
    }

    @After
    public void stop() throws InterruptedException {
        TestServer.endHeartbeat();
    }

    @Test
    public void kickOfAnOldSessionReachesTheGameAs32AndSignsInAgain() throws Exception {
        // The union's answer for the sign-in that should follow the kick, with heartbeatValue 0.
        union.logins.add("{\"token\":\"new\",\"heartbeatValue\":0}");
        // Reports a login (request 1, code 0) that carries the stale token with heartbeatValue 1.
        // Each answer to the game is recorded as "request,code".
        DHApiManager.after(activity, union, "login", (rq, rc, data) -> game.add(rq + "," + rc), 1, 0,
                "{\"token\":\"" + oldToken + "\",\"heartbeatValue\":1}");
        TestServer.await(() -> game.size() >= 3);
        // After the three expected answers, stray heartbeat work gets 200 ms and one more drain,
        // so an extra answer would appear in the assertion.
        Thread.sleep(200);
        TestServer.await(() -> true);
        // Expected order: the first login, the kick reported as request 32, then the login after
        // signing in again. The union saw a logout, then a login.
        assertEquals(List.of("1,0", "32,0", "1,0"), game);
        assertEquals(List.of("logout", "login"), union.calls);
    }

    @Test
    public void logoutStopsTheHeartbeat() throws Exception {
        // Starts the heartbeat with the second, valid session token; loop stays true while it
        // runs.
        DHHeartbeatManager.autoStart(activity, (String) account.get("token"), (rq, rc, data) -> game.add(rq + "," + rc));
        assertTrue(DHHeartbeatManager.loop);
        // A logout result (request 4, code 0) goes through after(). The test expects it to clear
        // loop and to reach the game unchanged as "4,0".
        DHApiManager.after(activity, union, "logout", (rq, rc, data) -> game.add(rq + "," + rc), 4, 0, "");
        assertFalse(DHHeartbeatManager.loop);
        assertEquals(List.of("4,0"), game);
    }
}
