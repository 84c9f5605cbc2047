/*
 * Forwards the host Application's lifecycle calls to ProxyApplicationManager through one shared
 * instance. onProxyCreate is the only method with extra work: it reads the framework
 * configuration, initialises the app config, loads the start-up classes and starts the plugin
 * entry's application side. Only after that do the registered proxy applications run. The
 * remaining calls pass straight through.
 */
package com.dh.app;

import android.app.Application;
import android.content.res.Configuration;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.ConfigManager;
import com.dh.framework.manager.InitManager;
import com.dh.plugin.DHPluginEntry;

import java.util.Arrays;
import java.util.List;

/**
 * Stands between DHProxyFactory and ProxyApplicationManager. On create it also starts the
 * framework: the configuration, the classes whose static observers start at once, and the
 * platform's application start.
 */
public class ProxyDelegate {
    private static final ProxyDelegate instance = new ProxyDelegate();

    /**
     * Loaded at start-up; each registers its CacheManager observer when it loads.
     */
    private static final List<String> INIT_CLASSES = Arrays.asList(
            "com.dh.server.DHServer",
            "com.dh.platform.DHPlatform",
            "com.dh.update.DHUpdateManager",
            "com.dh.framework.utils.DHDeviceUtils");

    private ProxyDelegate() {
    }

    public static ProxyDelegate getInstance() {
        return instance;
    }

    public void onProxyCreate(Application application) {
        // These steps run in this order, so the proxy applications called last see the framework
        // already set up by the four calls before them.
        DHFramework.getInstance().getConf(application);
        ConfigManager.initApp(application);
        // Loading each listed class runs its static set-up, which is why the classes are named as
        // strings here rather than referenced.
        InitManager.init(application, INIT_CLASSES);
        DHPluginEntry.getInstance().initApplication(application);
        ProxyApplicationManager.getInstance().onProxyCreate(application);
    }

    public void onProxyConfigurationChanged(Application application, Configuration configuration) {
        ProxyApplicationManager.getInstance().onProxyConfigurationChanged(application, configuration);
    }

    public void onProxyLowMemory(Application application) {
        ProxyApplicationManager.getInstance().onProxyLowMemory(application);
    }

    public void onProxyTrimMemory(Application application, int level) {
        ProxyApplicationManager.getInstance().onProxyTrimMemory(application, level);
    }

    public void onProxyTerminate(Application application) {
        ProxyApplicationManager.getInstance().onProxyTerminate(application);
    }
}
