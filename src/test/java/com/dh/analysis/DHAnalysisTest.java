/*
 * Checks that an event tracked through AppActivity.trackEvent reaches GameServer's log store with
 * its JSON parameters and the event name. The stored records are URL-decoded before matching,
 * under a lock on GameServer.LOGS.
 */
package com.dh.analysis;

import static org.junit.Assert.assertTrue;

import com.dh.server.TestServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DHAnalysisTest {

    @Test
    public void aScriptEventReachesTheLogEndpointWithItsParameters() throws Exception {
        AppActivityTest.startGame();
        AppActivity.trackEvent("level_up", "{\"level\":3}");
        // The backslashed quotes expect the event JSON carried as an escaped string inside the
        // record, with the given level first and the event name added after it.
        String sent = "{\\\"level\\\":3,\\\"event\\\":\\\"level_up\\\"";
        TestServer.await(() -> logged(sent));
        assertTrue(GameServer.LOGS.toString(), logged(sent));
    }

    private static boolean logged(String text) {
        synchronized (GameServer.LOGS) {
            return URLDecoder.decode(GameServer.LOGS.toString(), StandardCharsets.UTF_8).contains(text);
        }
    }
}
