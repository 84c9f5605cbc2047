/*
 * Callback given to the gamepad plugin's init; every result is forwarded to
 * DHPluginEntry.sendMessage tagged as type 8.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$5 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$5(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(8, code, stateCode, message);
    }
}
