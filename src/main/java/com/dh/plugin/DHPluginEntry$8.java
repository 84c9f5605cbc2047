/*
 * Callback given to the share plugin's init; every result is forwarded to
 * DHPluginEntry.sendMessage tagged as type 3.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$8 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$8(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(3, code, stateCode, message);
    }
}
