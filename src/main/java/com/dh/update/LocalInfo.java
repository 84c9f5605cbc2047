package com.dh.update;

import java.util.Locale;

/**
 * The device's current language, as update.json names its languages ("en", "zh", ...).
 */
public class LocalInfo {

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
