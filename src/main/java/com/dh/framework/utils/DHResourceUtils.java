/*
 * Looks up resource ids by name and type in the calling app's own package, so resources are found
 * by name at run time; getString also resolves the id to its text.
 */
package com.dh.framework.utils;

import android.content.Context;

/**
 * Resources looked up by name; 0 (or "" for a text) when the name is unknown.
 */
public final class DHResourceUtils {

    private DHResourceUtils() {
    }

    private static int getIdentifier(String name, String type, Context context) {
        // A null context or name gives 0, the same value getIdentifier returns for an unknown
        // name, so callers only have to test for 0.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    /**
     * Performs the same lookup as getLayout under a second name.
     */
    public static int getLayoutId(String name, Context context) {
        return getLayout(name, context);
    }

    public static int getDrawable(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static String getString(String name, Context context) {
        int id = getStringId(name, context);
        // An id of 0 returns "" at once, so context.getString is never called with 0; a null
        // context or name also ends here.
        return id == 0 ? "" : context.getString(id);
    }
}
