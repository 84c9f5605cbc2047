package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: initialisation keeps the application context and
 * the app id of meta-data com.facebook.sdk.ApplicationId (the package name when it is not set).
 */
public final class FacebookSdk {
    private static Context applicationContext;
    private static String applicationId;

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        applicationId = applicationContext.getPackageName();
        try {
            ApplicationInfo ai = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationId, PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("com.facebook.sdk.ApplicationId") != null)
                applicationId = String.valueOf(ai.metaData.get("com.facebook.sdk.ApplicationId"));
        } catch (PackageManager.NameNotFoundException e) {
            // keep the package name
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
