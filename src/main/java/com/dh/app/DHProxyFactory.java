package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Static entry points that forward Application lifecycle calls to the ProxyDelegate singleton.
 */
public class DHProxyFactory {

    public static void onProxyCreate(Application application) {
        ProxyDelegate.getInstance().onProxyCreate(application);
    }

    public static void onProxyConfigurationChanged(Application application, Configuration configuration) {
        ProxyDelegate.getInstance().onProxyConfigurationChanged(application, configuration);
    }

    public static void onProxyLowMemory(Application application) {
        ProxyDelegate.getInstance().onProxyLowMemory(application);
    }

    /**
     * Goes to ProxyApplicationManager directly, which loads the proxies named in the meta-data
     * first; the others call ProxyDelegate.getInstance() each time.
     */
    public static void attachProxyBaseContext(Application application, Context context) {
        ProxyApplicationManager.getInstance().attachProxyBaseContext(application, context);
    }

    public static void onProxyTrimMemory(Application application, int level) {
        ProxyDelegate.getInstance().onProxyTrimMemory(application, level);
    }

    public static void onProxyTerminate(Application application) {
        ProxyDelegate.getInstance().onProxyTerminate(application);
    }
}
