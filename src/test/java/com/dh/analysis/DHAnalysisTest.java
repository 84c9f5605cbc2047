package com.dh.analysis;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dh.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DHAnalysisTest {

    @Test
    public void anEventTrackedAfterInitReachesTheLogEndpoint() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHAnalysis.getInstance().init(activity, null);
        DHAnalysis.getInstance().trackEvent(activity, "level_up", Collections.<String, Object>singletonMap("level", 3));
        TestServer.await(() -> logged("level_up"));
        assertTrue(GameServer.LOGS.toString(), logged("level_up"));
    }

    private static boolean logged(String event) {
        synchronized (GameServer.LOGS) {
            return GameServer.LOGS.toString().contains(event);
        }
    }
}
