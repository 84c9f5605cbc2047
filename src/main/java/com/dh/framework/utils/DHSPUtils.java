/*
 * Wraps one SharedPreferences file in a cached instance built on the application context and
 * offers typed get and set calls. getInstance has to be called first. Writes use apply, so they
 * return at once and are saved in the background.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences (file "dh_sdk_prefs").
 */
public final class DHSPUtils {
    private static final String SP_NAME = "dh_sdk_prefs";
    private static DHSPUtils instance;
    private final Context mContext;
    private final SharedPreferences sp;

    private DHSPUtils(Context context) {
        mContext = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DHSPUtils getInstance(Context context) {
        // The application context is preferred so that the cached instance does not hold an
        // Activity; the given context is used only when no application context exists.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The instance is rebuilt only when this context differs from the cached one, so repeated
        // calls share one object.
        if (instance == null || instance.mContext != app) {
            instance = new DHSPUtils(app);
        }
        return instance;
    }

    /**
     * Opens any named preferences file with private mode, not the SDK's own file.
     */
    public SharedPreferences getSharedPreferences(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // A later get on this instance sees the value at once, even though the disk write may
        // finish after this method returns.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBool(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }
}
