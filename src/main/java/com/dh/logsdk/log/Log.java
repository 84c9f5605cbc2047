package com.dh.logsdk.log;

/**
 * The SDK's logger over android.util.Log, under the tag "DHSDK" unless a tag is given. Debug,
 * verbose and info lines are written only while debug is on (DHConfig.initLog sets it from the
 * settings); warnings and errors always are. setError marks that an error has happened.
 */
public final class Log {

    private static final String TAG = "DHSDK";
    private static boolean debug = false;
    private static boolean error = false;

    private Log() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setError(boolean happened) {
        error = happened;
    }

    public static boolean hasError() {
        return error;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, String.valueOf(msg), t);
    }
}
