/*
 * Permission listener that DHPluginEntry.init hands to DHPermissionUtils.hasBasicPermission;
 * showing the dialog is only logged, and a grant starts the plugins through initPlugins with the
 * activity given to init.
 */
package com.dh.plugin;

import android.app.Activity;

import com.dh.framework.widget.DHPermissionDialog;

/**
 * Module SDK权限申请
 */
class DHPluginEntry$1 implements DHPermissionDialog.IPermissionListener {
    final DHPluginEntry entry;
    private final Activity activity;

    DHPluginEntry$1(DHPluginEntry dHPluginEntry, Activity activity) {
        this.entry = dHPluginEntry;
        this.activity = activity;
    }

    @Override
    public void onShow() {
        com.dh.logsdk.log.Log.d("basic permissions asked");
    }

    @Override
    public void onGranted() {
        // initPlugins gets the activity captured at construction.
        this.entry.initPlugins(this.activity);
    }
}
