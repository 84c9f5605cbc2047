package com.dh.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class DHActivityManager
{

    public static interface ActivityLifeCycle
    {
        void onCreate(Activity activity);
        void onStart(Activity activity);
        void onResume(Activity activity);
        void onPause(Activity activity);
        void onStop(Activity activity);
        void onRestart(Activity activity);
        void onDestroy(Activity activity);
        void onNewIntent(Activity activity,Intent intent);
        void onConfigurationChanged(Configuration newConfig);
        void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
        void onBackPressed(Activity activity);
    }

    /**
     * Shared by all activities. Each listener appears at most once, as compared by equals.
     */
    private static List<ActivityLifeCycle> lives = new ArrayList<ActivityLifeCycle>();

    public static native void onCreate(Activity activity);

    public static native void onStart(Activity activity);

    public static native void onResume(Activity activity);

    public static native void onPause(Activity activity);

    public static native void onStop(Activity activity);

    public static native void onRestart(Activity activity);

    public static native void onDestroy(Activity activity);

    public static native void onNewIntent(Activity activity,Intent intent);

    public static native void onConfigurationChanged(Configuration newConfig);

    public static native void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);

    /**
     * The activity argument is not used. A listener stays registered for every activity until
     * removed. Duplicates are ignored.
     */
    public static void register(Activity activity, ActivityLifeCycle life)
    {
        if (!lives.contains(life))
        {
            lives.add(life);
        }
    }

    /**
     * Because register never adds duplicates, at most one entry is removed. The activity argument
     * is not used.
     */
    public static void unRegister(Activity activity, ActivityLifeCycle life)
    {
        if(lives.contains(life))
        {
            lives.remove(life);
        }
    }
}
