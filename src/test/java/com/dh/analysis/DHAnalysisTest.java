package com.dh.analysis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.server.DHUrl;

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
        DHMetaDataUtils.putString(activity, "dh_server_url", GameServer.start());
        DHUrl.clearUrlCahche();

        DHAnalysis.getInstance().init(activity, null);
        DHAnalysis.getInstance().trackEvent(activity, "level_up", Collections.<String, Object>singletonMap("level", 3));
        long end = System.currentTimeMillis() + 10000;
        while (!logged("level_up") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(GameServer.LOGS.toString(), logged("level_up"));
    }

    private static boolean logged(String event) {
        synchronized (GameServer.LOGS) {
            return GameServer.LOGS.toString().contains(event);
        }
    }
}
