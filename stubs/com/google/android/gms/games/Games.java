package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play games services' Games entry point: the API token and sign-out, which
 * disconnects the client.
 */
public final class Games {
    public static final Api<Object> API = new Api<>("Games.API");

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        client.disconnect();
        return new PendingResult<>(new Status(0));
    }
}
