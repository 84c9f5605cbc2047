/*
 * Gathers app-level helpers: it turns the cached "headers" string into a JSON array, tells whether
 * a package is installed through the PackageManager, reports the framework's SDK version constant
 * and copies an image file into the device gallery through MediaStore. The install checks chain:
 * isInstalled calls isPackegeInstalled, which counts a null from getInstallPackageInfo as not
 * installed.
 */
package com.dh.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DHAndroidUtils {

	public static JSONArray headers() {

		String heads = CacheManager.getString("headers");
		JSONArray header = null;
		try {
			// Cached text that is not a valid JSON array lands in the catch below, and the method
			// then returns null.
			header = new JSONArray(heads);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;
	}

	@SuppressLint({"NewApi", "InlinedApi"})
	public static native String tool(Context context, String type);
	public static native String toolExtend(Context context, String type, HashMap<String, String> params);

	public static boolean isPackegeInstalled(Context appContext, String packegeName) {
		return getInstallPackageInfo(appContext, packegeName) != null;
	}

	/**
	 * The installed package's info, or null when it is not installed.
	 */
	public static PackageInfo getInstallPackageInfo(Context context, String packegeName) {
		try {
			return context.getPackageManager().getPackageInfo(packegeName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isInstalled(final Context context, final String pkg) {
		return isPackegeInstalled(context, pkg);
	}

	public static String sdkVersion() {
		return DHFramework.SDK_VERSION;
	}

	public static native String allHeader(Context context);

	/**
	 * 保存图片至手机相册
	 *
	 * @param context
	 * @param imgName
	 * @param rootPath
	 */
	public static boolean saveSignImage(Context context, String imgName, String rootPath) {

		boolean saved = true;

		try {
			// rootPath is the path of the image file and imgName its title in the gallery; the
			// value insertImage returns is not used, so only a thrown exception turns the result
			// to false.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), rootPath, imgName, null);

		} catch (Exception e) {
			saved = false;
		}
		return saved;
	}
}
