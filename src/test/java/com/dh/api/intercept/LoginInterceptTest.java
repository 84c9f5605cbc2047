/*
 * Feeds DHApiManager.after a login answer whose indulgeLevel is 1 and checks what the channel and
 * the game then see. The Union test channel records each login or logout call and answers a login
 * with the next queued JSON. The expected outcome is a logout and then a new login, with the game
 * receiving only the second login's answer.
 */
package com.dh.api.intercept;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dh.api.DHApiManager;
import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.server.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptTest {

    /** A channel whose sign-in answers the next login of its list. */
    public static class Union extends IDHPlatformUnion {
        public final List<String> calls = new ArrayList<>();
        /**
         * Queued login answers; login removes the head, so a login with an empty queue throws
         * IndexOutOfBoundsException.
         */
        public final List<String> logins = new ArrayList<>();

        @Override
        public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        }

        @Override
        public void login(Activity activity, IDHSDKCallback callback) {
            calls.add("login");
            callback.onDHSDKResult(1, 0, logins.remove(0));
        }

        @Override
        public void logout(Activity activity, IDHSDKCallback callback) {
            calls.add("logout");
            // Answers the logout at once, on the caller's thread, with code 4 and result 0.
            callback.onDHSDKResult(4, 0, "");
        }
    }

    @After
    public void endHeartbeat() throws InterruptedException {
        TestServer.endHeartbeat();
    }

    @Test
    public void minorLoginIsLoggedOutAndSignedInAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Union union = new Union();
        String adult = "{\"token\":\"t2\",\"indulges\":1,\"indulgeLevel\":0}";
        union.logins.add(adult);
        List<String> game = new ArrayList<>();
        // Passes an already received login answer (request 1, result 0) as the result of the
        // channel's login, as if the channel had just sent it.
        DHApiManager.after(activity, union, "login", (rq, rc, data) -> game.add(rq + "," + rc + "," + data), 1, 0,
                "{\"token\":\"t1\",\"indulges\":1,\"indulgeLevel\":1}");
        assertEquals(List.of("logout", "login"), union.calls);
        assertEquals(List.of("1,0," + adult), game);
    }
}
