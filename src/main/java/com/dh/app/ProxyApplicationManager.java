package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHMetaDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that is itself an IDHProxyApplication: each lifecycle call goes to every proxy named
 * in the meta-data.
 */
public class ProxyApplicationManager implements IDHProxyApplication {
    private static ProxyApplicationManager instance = new ProxyApplicationManager();
    /**
     * Starts empty.
     */
    private ArrayList<IDHProxyApplication> proxies = new ArrayList();

    /**
     * The meta-data key of a proxy is this prefix and its channel; the value is its class name.
     */
    private static final String PROXY_KEY = "dh_proxy_";

    /**
     * A new instance of the named class, or null when it can't be made.
     */
    private static IDHProxyApplication newProxy(String channel, String className) {
        Object proxy = DHHookUtils.getClassInstance(className);
        if (proxy instanceof IDHProxyApplication) {
            return (IDHProxyApplication) proxy;
        }
        Log.e("ProxyApplicationManager", "proxy of " + channel + " not loaded: " + className);
        return null;
    }

    /**
     * Channel to class name, for each proxy key in the meta-data (flag is not used).
     */
    private HashMap<String, String> proxyClassNames(Bundle metaData, int flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                Object value = metaData.get(key);
                if (key.startsWith(PROXY_KEY) && value instanceof String) {
                    map.put(key.substring(PROXY_KEY.length()), (String) value);
                }
            }
        }
        return map;
    }

    /**
     * Loads the proxies once.
     */
    private void loadProxies(Context context) {
        if (!proxies.isEmpty()) {
            return;
        }
        HashMap<String, String> map = proxyClassNames(DHMetaDataUtils.getMetaData(context), 0);
        for (String channel : map.keySet()) {
            IDHProxyApplication proxy = newProxy(channel, map.get(channel));
            if (proxy != null) {
                proxies.add(proxy);
            }
        }
    }

    private ProxyApplicationManager() {
    }

    public static ProxyApplicationManager getInstance() {
        return instance;
    }
    
    @Override
    public void onProxyCreate(Application application) {
        for (IDHProxyApplication proxy : proxies) {
            proxy.onProxyCreate(application);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration configuration) {
        for (IDHProxyApplication proxy : proxies) {
            proxy.onProxyConfigurationChanged(application, configuration);
        }
    }

    @Override
    public void onProxyLowMemory(Application application) {
        for (IDHProxyApplication proxy : proxies) {
            proxy.onProxyLowMemory(application);
        }
    }

    @Override
    public void onProxyTrimMemory(Application application, int level) {
        for (IDHProxyApplication proxy : proxies) {
            proxy.onProxyTrimMemory(application, level);
        }
    }

    @Override
    public void onProxyTerminate(Application application) {
        for (IDHProxyApplication proxy : proxies) {
            proxy.onProxyTerminate(application);
        }
    }

    @Override
    public void attachProxyBaseContext(Application application, Context context) {
        loadProxies(context);
        for (IDHProxyApplication proxy : proxies) {
            proxy.attachProxyBaseContext(application, context);
        }
    }
}
