/*
 * Installs the payment plugin APK bundled in the app's assets when its package is missing. install
 * checks for the package, copies the asset into the ApkProvider folder, then opens the system
 * installer on the copy's uri. copyAssetsFile and openApk can also be called on their own. When
 * the copy fails, the installer is not opened.
 */
package com.dh.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.dh.framework.utils.DHAndroidUtils;

public class InstallManager {
	public static final String PLUGIN_PACKAGE_NAME = "com.dhpay.plugin";
	public static final String PLUGIN_APK_NAME = "pay.apk";

	public static void install(Activity activity) {
    // Only this overload checks for the package; install(activity, name) always copies and opens.
    if (!DHAndroidUtils.isInstalled(activity, PLUGIN_PACKAGE_NAME)) {
      install(activity, PLUGIN_APK_NAME);
    }
	}

	/**
	 * Copies the APK out of the assets into the app's cache and opens the installer on it.
	 */
	public static void install(Activity activity, String apkFileName) {
		Uri uri = copyAssetsFile(activity, apkFileName, ApkProvider.getDir(activity).getAbsolutePath());
		if (uri != null) {
			openApk(uri, activity);
		}
	}

	public static void openApk(Uri path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/vnd.android.package-archive");
		// Lets the installer read a content uri that ApkProvider hands out.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// A context that is not an Activity needs NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 将assets/apk拷贝
	 * Into the folder path; the copy's uri (through ApkProvider from API 24), or null when the
	 * asset is missing.
	 */
	public static Uri copyAssetsFile(Context context, String fileName, String path) {
		File dir = new File(path);
		// Creates the folder and any missing parents; a folder that already exists is left as it
		// is.
		dir.mkdirs();
		File out = new File(dir, fileName);
		// A FileOutputStream replaces any earlier copy of the same name.
		try (InputStream in = context.getAssets().open(fileName);
			 OutputStream os = new FileOutputStream(out)) {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return ApkProvider.getUri(context, out);
		}
		return Uri.fromFile(out);
	}
}
