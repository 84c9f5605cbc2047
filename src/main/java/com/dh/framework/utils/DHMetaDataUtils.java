/*
 * Serves string, int and boolean settings from one shared Bundle that merges the application's
 * manifest meta-data with values put at runtime. getMetaData reads the manifest once, on the first
 * call that has a context, and every getter and put method goes through it, so all callers see the
 * same bundle. Runtime values put before that first load take priority over manifest entries with
 * the same key. The getters fall back to "" , -1 or false when a key is absent.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class DHMetaDataUtils {
	private static Bundle bundle;

	static {
		// The bundle exists from class load, so getMetaData always returns this object, loaded or
		// not.
		bundle = new Bundle();
	}
	
	public static void putString(Context context, String key, String value) {
		getMetaData(context).putString(key, value);
		
	}
	
	public static void putFloat(Context context, String key, float value) {
		if(getMetaData(context) == null) {
			return ;
		}
		getMetaData(context).putFloat(key, value);
		
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		if(getMetaData(context) == null) {
			return ;
		}
		getMetaData(context).putBoolean(key, value);
		
	}
	
	public static void putInt(Context context, String key, int value) {
		if(getMetaData(context) == null) {
			return ;
		}
		getMetaData(context).putInt(key, value);
		
	}
	
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(getMetaData(context), key);
	}
	
	public static boolean getBoolean(Bundle metaData, String key) {
		if (metaData == null)
			return false;
		if(metaData.containsKey(key)) {
			return metaData.getBoolean(key);
		} else {
			return false;
		}
	}
	
	public static String getString(Context context, String key) {
		return getString(getMetaData(context), key);
	}
	
	public static String getString(Bundle metaData, String key) {
		if (metaData == null)
			return "";
		// get plus toString turns any stored type into text, so an int meta-data entry 3 is
		// returned as "3".
		Object value = metaData.get(key);
		if (value != null)
			return value.toString();
		else
			return "";
	}
	
	public static int getInt(Context context, String key) {
		return getInt(getMetaData(context), key);
	}
	
	public static int getInt(Bundle metaData, String key) {
		if (metaData == null)
			return -1;
		// A present key whose value is not an int yields Bundle's default 0, not -1.
		if(metaData.containsKey(key))
		
			return metaData.getInt(key);
		else
			return -1;
	}

	/**
	 * Set only after a successful manifest read; a NameNotFoundException leaves it false, so the
	 * next call with a context tries again.
	 */
	private static boolean loaded = false;

	/**
	 * The one settings bundle: the application's meta-data, read on the first call with a
	 * context; the put methods write into it.
	 */
	public static synchronized Bundle getMetaData(Context context) {
		if (!loaded && context != null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					Bundle puts = new Bundle(bundle);
					bundle.putAll(info.metaData);
					// Restoring the copied puts after the manifest values lets earlier runtime
					// values win: putInt(null, "k", 5) followed by a first load where the manifest
					// holds k=3 leaves k=5.
					bundle.putAll(puts);
				}
				loaded = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}
}
