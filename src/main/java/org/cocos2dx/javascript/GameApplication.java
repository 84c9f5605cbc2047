/*
 * Forwards each Application lifecycle event to DHProxyFactory, passing this application and the
 * event's own argument, so the SDK sees the same base context, configuration, memory and
 * termination events as the app. Each override calls the superclass first except onTerminate,
 * which notifies the proxy before the superclass runs.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dh.app.DHProxyFactory;

/**
 * The game's Application: hands its lifecycle to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the application already has its base context when
        // the proxy receives it.
        DHProxyFactory.attachProxyBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DHProxyFactory.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHProxyFactory.onProxyConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DHProxyFactory.onProxyLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DHProxyFactory.onProxyTrimMemory(this, level);
    }

    @Override
    public void onTerminate() {
        DHProxyFactory.onProxyTerminate(this);
        super.onTerminate();
    }
}
