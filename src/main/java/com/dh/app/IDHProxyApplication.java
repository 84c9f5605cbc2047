package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A piece of code that takes part in the host Application's lifecycle (a channel's own start-up,
 * for example), named in the meta-data and called through ProxyApplicationManager.
 */
public interface IDHProxyApplication {

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Application application, Configuration configuration);

    void onProxyLowMemory(Application application);

    void onProxyTrimMemory(Application application, int level);

    void onProxyTerminate(Application application);

    void attachProxyBaseContext(Application application, Context context);
}
