package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api token (com.google.android.gms.common.api.Api): names one
 * API a GoogleApiClient can connect.
 */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
