/*
 * Checks three things: Robolectric runs the game's Application subclass, that Application has
 * started DHFramework with the platform plugin setting, and DHProxyFactory forwards each
 * Application lifecycle call to a proxy class named in the settings. The proxy is registered under
 * dh_proxy_test, each lifecycle call is then made directly, and the labels it records are compared
 * in order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dh.app.DHProxyFactory;
import com.dh.app.IDHProxyApplication;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHMetaDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's Application starts the framework and hands its lifecycle to the proxies the settings
 * name.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    /**
     * Static because the setting holds only the proxy's class name, so the test sees the calls
     * through shared state; it is cleared before the calls.
     */
    static final List<String> heard = new ArrayList<>();

    /**
     * Each callback appends a short label to heard; trim adds its level.
     */
    public static class RecordingProxy implements IDHProxyApplication {
        public void onProxyCreate(Application application) { heard.add("create"); }
        public void onProxyConfigurationChanged(Application application, Configuration configuration) { heard.add("configuration"); }
        public void onProxyLowMemory(Application application) { heard.add("low memory"); }
        public void onProxyTrimMemory(Application application, int level) { heard.add("trim " + level); }
        public void onProxyTerminate(Application application) { heard.add("terminate"); }
        public void attachProxyBaseContext(Application application, Context context) { heard.add("attach"); }
    }

    @Test
    public void applicationStartsTheFrameworkAndForwardsToProxies() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertNotNull(DHFramework.getInstance().getContext());
        assertEquals("com.dh.platform.DHPlatform",
                DHFramework.getInstance().getConf(app).DATA.getString("dh_plugin_platform"));

        // Registers the recording proxy by class name under a dh_proxy_ meta-data key.
        DHMetaDataUtils.putString(app, "dh_proxy_test", RecordingProxy.class.getName());
        heard.clear();
        DHProxyFactory.attachProxyBaseContext(app, app.getBaseContext());
        app.onCreate();
        // TRIM_MEMORY_BACKGROUND is 40, hence "trim 40" in the expected list.
        app.onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
        app.onLowMemory();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        // Expected in call order, starting with attach, which DHProxyFactory was asked for before
        // onCreate.
        assertEquals(Arrays.asList("attach", "create", "trim 40", "low memory", "configuration", "terminate"), heard);
    }
}
