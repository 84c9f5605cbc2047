package com.dh.platform.utils;

import android.content.Context;

import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.IDHPlatformUnion;

public class PlatformPrefs {

    public static void setChannelId(Context context, int channelId) {
        // The key is spelled "channelID"; readers must use that exact case.
        DHSPUtils.getInstance(context).setInt("channelID", channelId);
    }

    public static void setLoginType(Context context, int lp) {
        DHSPUtils.getInstance(context).setInt("loginType", lp);
    }

    public static int getLoginType(Context context) {
        // -2 means no login type has ever been stored.
        return DHSPUtils.getInstance(context).getInt("loginType", -2);
    }

    public static boolean isLoggedIn(Context context) {
        // Delegates to f with an empty message.
        return f(context, "");
    }

    public static native boolean f(Context context, String msg);

    public static native IDHPlatformUnion i(String channel);

    public static native String m(Context context);

    public static native int n(Context context);

    public static native String p(Context context);
}
