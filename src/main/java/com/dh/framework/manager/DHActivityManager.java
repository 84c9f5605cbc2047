/*
 * Keeps a static list of lifecycle listeners and forwards each activity event to a snapshot of
 * that list, in registration order. The static methods take an event from their caller and pass it
 * on unchanged. SDK parts join with register and leave with unRegister.
 */
package com.dh.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class DHActivityManager
{

    /**
     * Each listener implements all eleven callbacks; onConfigurationChanged receives no activity.
     */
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

    private static List<ActivityLifeCycle> lives = new ArrayList<ActivityLifeCycle>();

    /**
     * A listener may unregister itself while being called.
     */
    private static List<ActivityLifeCycle> copy()
    {
        // Because dispatch walks this snapshot, a listener added during an event is first called
        // on the next event. A listener removed during an event still receives the current one.
        return new ArrayList<ActivityLifeCycle>(lives);
    }

    public static void onCreate(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onCreate(activity);
        }
    }

    public static void onStart(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onStart(activity);
        }
    }

    public static void onResume(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onResume(activity);
        }
    }

    public static void onPause(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onPause(activity);
        }
    }

    public static void onStop(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onStop(activity);
        }
    }

    public static void onRestart(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onRestart(activity);
        }
    }

    public static void onDestroy(Activity activity)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onDestroy(activity);
        }
    }

    public static void onNewIntent(Activity activity,Intent intent)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onNewIntent(activity, intent);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onConfigurationChanged(newConfig);
        }
    }

    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data)
    {
        for (ActivityLifeCycle life : copy())
        {
            life.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so each listener is called once per event.
     */
    public static void register(Activity activity, ActivityLifeCycle life)
    {
        if (!lives.contains(life))
        {
            lives.add(life);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public static void unRegister(Activity activity, ActivityLifeCycle life)
    {
        if(lives.contains(life))
        {
            lives.remove(life);
        }
    }
}
