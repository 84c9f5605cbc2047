/*
 * Callback given to the ad plugin's init; every result is forwarded to DHPluginEntry.sendMessage
 * tagged as type 4.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$7 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$7(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(4, code, stateCode, message);
    }
}
