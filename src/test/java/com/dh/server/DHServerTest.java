/*
 * Runs DHServer and APIHelper against TestServer: configuration fetched into preferences, sign-up
 * followed by right and wrong sign-ins, and requests to a port where nothing listens. Answer
 * records whichever callback fires, and await blocks until one has. answer() creates an Answer and
 * hands it to a call in a single expression.
 */
package com.dh.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHSPUtils;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;
import com.dh.server.utils.APIHelper;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHServerTest {

    /**
     * Holds the outcome of one HTTP call; exactly one of body and failure is expected to be set.
     */
    static class Answer extends DHHttpCallBack<String> {
        String body;
        String failure;

        @Override
        public void onSuccess(String t) {
            body = t;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // Prefixing "" turns a null message into the text "null", so a failure without a
            // message still marks the call done.
            failure = "" + strMsg;
        }

        /**
         * Used as the condition for TestServer.await.
         */
        boolean done() {
            return body != null || failure != null;
        }
    }

    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Answer await(Answer answer) throws InterruptedException {
        TestServer.await(answer::done);
        return answer;
    }

    @Test
    public void configIsFetchedIntoPreferences() throws Exception {
        // point aims the SDK at the test server and returns its base URL, which the expected URLs
        // are built from.
        String base = TestServer.point(activity);
        Answer ports = new Answer();
        Answer app = new Answer();
        DHServer.getInstance().initPortAddress(activity, ports);
        DHServer.getInstance().initAppCfg(activity, app);
        await(ports);
        await(app);
        // The login URL is checked both in the stored preferences and through DHUrl, so the
        // fetched address is saved where the rest of the SDK reads it.
        assertEquals(base + "/account/logincheck", DHPortAddress.getLoginurl(
                DHSPUtils.getInstance(activity).getSharedPreferences(DHPortAddress.CONFIG_NAME)));
        assertEquals(base + "/account/logincheck", DHUrl.loginCheckUrl(activity));
        // The user-centre URL comes from the app config call, read through DHAppCfg and
        // DHServer.getAppConfig.
        assertEquals(base + "/web/usercenter", DHAppCfg.getCenterUrl(activity));
        assertEquals(base + "/web/usercenter", DHServer.getAppConfig(activity).userCenterSite);
    }

    @Test
    public void signupThenSigninChecksThePassword() throws Exception {
        TestServer.point(activity);
        // A nanoTime suffix makes the name new on each run, so the sign-up never collides with an
        // existing account.
        String name = "player" + System.nanoTime();
        Answer signup = await(answer(a -> APIHelper.getInstance().signup(activity, name, "secret1", a)));
        // The server answers result 1 for a successful sign-up and sign-in.
        assertEquals(1, new JSONObject(signup.body).getInt("result"));
        Answer right = await(answer(a -> APIHelper.getInstance().signin(activity, name, "secret1", a)));
        JSONObject login = new JSONObject(right.body);
        assertEquals(1, login.getInt("result"));
        assertEquals(name, login.getString("account"));
        Answer wrong = await(answer(a -> APIHelper.getInstance().signin(activity, name, "secret2", a)));
        // A wrong password comes back as a normal body with result 7, not through onFailure.
        assertEquals(7, new JSONObject(wrong.body).getInt("result"));
    }

    @Test
    public void serverDownReachesTheFailurePath() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        TestServer.point(activity, "http://127.0.0.1:" + port);
        Answer app = await(answer(a -> DHServer.getInstance().initAppCfg(activity, a)));
        Answer signin = await(answer(a -> APIHelper.getInstance().signin(activity, "nobody", "x", a)));
        // Both calls fail through onFailure and never set a body.
        assertTrue(app.failure != null && app.body == null);
        assertTrue(signin.failure != null && signin.body == null);
    }

    /**
     * Lets a test create an Answer, start the call with it and await it in one expression.
     */
    private static Answer answer(java.util.function.Consumer<Answer> call) {
        Answer a = new Answer();
        call.accept(a);
        return a;
    }
}
