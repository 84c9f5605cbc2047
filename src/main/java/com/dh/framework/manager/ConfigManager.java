package com.dh.framework.manager;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONArray;

public final class ConfigManager
{
    public static final String FILENAME = "dh_assets_config";
    public static final String CONFIG_NAME = "dh_config.json";

    private static String activityClasses = "";
    /**
     * volatile so a value written on one thread is seen by others without locking.
     */
    private static volatile boolean isInit = false;
    private static int dh_mainchannel = 0;
    private static int dh_secochannel = 0;

    private ConfigManager()
    {

    }

    /**
     * initAppConfig runs before initCpsConfig.
     */
    public static void initApp(Context context)
    {
        initAppConfig(context);
        initCpsConfig(context);
    }

    private static native void initAppConfig(Context context);

    public static native void initCpsConfig(Context context);

    public static native void initActivity(Activity activity);

    private static native List<String> arrayToList(JSONArray array);

    private native static String readAssetsConfig(Context context, String filePath);
}
