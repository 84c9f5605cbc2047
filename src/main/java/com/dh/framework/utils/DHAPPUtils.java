/*
 * Reads the region mode from meta-data on every call and reports whether it is China or oversea.
 */
package com.dh.framework.utils;

import android.content.Context;

/**
 * The SDK's region mode, meta-data "dh_mode": 0 oversea, 1 China (domestic).
 */
public final class DHAPPUtils {
    public static final int MODE_OVERSEA = 0;
    public static final int MODE_CHINA = 1;

    private DHAPPUtils() {
    }

    /**
     * Any value other than 0 or 1 makes both isChina and isOversea return false.
     */
    private static int getMode(Context context) {
        return DHMetaDataUtils.getInt(context, "dh_mode");
    }

    public static boolean isChina(Context context) {
        return getMode(context) == MODE_CHINA;
    }

    public static boolean isOversea(Context context) {
        return getMode(context) == MODE_OVERSEA;
    }
}
