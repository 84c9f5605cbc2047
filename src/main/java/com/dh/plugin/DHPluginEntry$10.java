/*
 * Callback given to the analysis plugin's init; every result is forwarded to
 * DHPluginEntry.sendMessage tagged as type 2.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$10 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$10(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(2, code, stateCode, message);
    }
}
