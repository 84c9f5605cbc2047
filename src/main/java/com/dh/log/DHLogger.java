package com.dh.log;

import com.dh.logsdk.log.Log;

/**
 * The log calls of the SDK: a one-argument call prints a line; a three-argument call hands an
 * event record to the handlers registered for its mode (DHLogManager), e.g. "401" errors.
 */
public final class DHLogger {

    private static final String TAG = "DHLog";

    private DHLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String eventType, String mode, String json) {
        DHLogManager.log(eventType, json, mode, 'd');
    }

    public static void e(String eventType, String mode, String json) {
        DHLogManager.log(eventType, json, mode, 'e');
    }
}
