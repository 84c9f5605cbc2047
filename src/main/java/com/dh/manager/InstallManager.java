package com.dh.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dh.framework.utils.DHAndroidUtils;

public class InstallManager {
	public static final String PLUGIN_PACKAGE_NAME = "com.dhpay.plugin";
	public static final String PLUGIN_APK_NAME = "pay.apk";

	public static void install(Activity activity) {
    // Installs only when the plugin package is not already present, so repeated calls do nothing
    // once it is installed.
    if (!DHAndroidUtils.isInstalled(activity, PLUGIN_PACKAGE_NAME)) {
      install(activity, PLUGIN_APK_NAME);
    }
	}

	public native static void install(Activity activity, String apkFileName);

	public native static void openApk(Uri path, Context context);

	/**
	 * 将assets/apk拷贝
	 */
	public native static Uri copyAssetsFile(Context context, String fileName, String path);
}
