/*
 * Callback given to the faq plugin's init; every result is forwarded to DHPluginEntry.sendMessage
 * tagged as type 5.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

class DHPluginEntry$11 implements IDHSDKCallback {
    final DHPluginEntry entry;

    DHPluginEntry$11(DHPluginEntry dHPluginEntry) {
        this.entry = dHPluginEntry;
    }

    @Override
    public void onDHSDKResult(int code, int stateCode, String message) {
        this.entry.sendMessage(5, code, stateCode, message);
    }
}
