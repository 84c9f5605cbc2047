/*
 * Callback given to the push plugin's init; every result is forwarded to DHPluginEntry.sendMessage
 * tagged as type 6.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$9 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$9(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(6, code, stateCode, message);
    }
}
