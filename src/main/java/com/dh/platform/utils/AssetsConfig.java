/*
 * Holds the file name dh_assets_config and two private static ints, both starting at zero.
 */
package com.dh.platform.utils;

import android.content.Context;

public class AssetsConfig {
    private static int configState = 0;
    private static int configVersion = 0;
    public final static String FILENAME = "dh_assets_config";

    public static native void w(Context context);

}
