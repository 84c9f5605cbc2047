/*
 * Callback given to the voice plugin's init; every result is forwarded to
 * DHPluginEntry.sendMessage tagged as type 7.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$6 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$6(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(7, code, stateCode, message);
    }
}
