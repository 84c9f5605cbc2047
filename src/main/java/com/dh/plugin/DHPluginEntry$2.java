/*
 * Callback given to the platform's init; every result is forwarded to DHPluginEntry.sendMessage
 * tagged as type 1.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$2 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$2(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(1, code, stateCode, message);
    }
}
