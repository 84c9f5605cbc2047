/*
 * Runnable that DHPluginEntry.initPlugins posts to the UI thread; it carries the activity and the
 * config read when it was posted, and sets up the configured plugins against them.
 */
package com.dh.plugin;

import android.app.Activity;

import com.dh.framework.DHFramework.DHConfig;

class DHPluginEntry$4 implements Runnable {
    final DHPluginEntry entry;
    private final Activity activity;
    private final DHConfig config;

    DHPluginEntry$4(DHPluginEntry dHPluginEntry, Activity activity, DHConfig dHConfig) {
        this.entry = dHPluginEntry;
        this.activity = activity;
        this.config = dHConfig;
    }

    /**
     * The platform first, then the other plugins.
     */
    @Override
    public void run() {
        entry.initPlatform(config, activity);
        entry.initOtherPlugins(config, activity);
    }
}
