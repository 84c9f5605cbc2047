/*
 * Connection callback that signs the Google account out once the API client connects; preSignOut
 * registers it when the client is not yet connected.
 */
package com.dh.platform.channel.google;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class DHPlatform2google$10 implements GoogleApiClient.ConnectionCallbacks {
    final DHPlatform2google platform;

    DHPlatform2google$10(DHPlatform2google platform) {
        this.platform = platform;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        platform.signOut();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
