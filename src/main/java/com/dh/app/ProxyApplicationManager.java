package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that is itself an IDHProxyApplication, and all of its lifecycle callbacks are native.
 */
public class ProxyApplicationManager implements IDHProxyApplication {
    private static ProxyApplicationManager instance = new ProxyApplicationManager();
    /**
     * Starts empty.
     */
    private ArrayList<IDHProxyApplication> proxies = new ArrayList();

    /**
     * The three methods named a differ only by parameter types, so the argument types choose which
     * one is called.
     */
    private native static IDHProxyApplication a(String channel, String className);
    private native HashMap<String, String> a(Bundle metaData, int flag);
    private native void a(Context context);

    private ProxyApplicationManager() {
    }

    public static ProxyApplicationManager getInstance() {
        return instance;
    }
    
    @Override
    public native void onProxyCreate(Application application);

    @Override
    public native void onProxyConfigurationChanged(Application application, Configuration configuration);

    @Override
    public native void onProxyLowMemory(Application application);

    @Override
    public native void onProxyTrimMemory(Application application, int level);

    @Override
    public native void onProxyTerminate(Application application);

    @Override
    public native void attachProxyBaseContext(Application application, Context context);
}
