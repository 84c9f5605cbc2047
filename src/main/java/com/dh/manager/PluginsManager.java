package com.dh.manager;

import android.app.Activity;

import com.dh.callback.IDHUnionSDKCallback;
import com.dh.plugin.base.platform.IDHPlatform;

public class PluginsManager {
	private static class Plugin {
		public static final String PLUGIN_TYPE = "plugin_type";
		public static final String EVENT_TYPE = "event_type";
		public static final String UNIONSDK_TYPE = "unionsdk_type";
	}

	public static void dispatchPlugin(Activity activity, IDHUnionSDKCallback callback, Object... param) {}

	/**
	 * DHPlatform.exec calls this overload, passing its thread style as the string parameter and
	 * the union callback unchanged.
	 */
	public native static void dispatchPlugin(Activity activity, String param, IDHUnionSDKCallback callback);

	private native static IDHPlatform getPlatformUnionImpl(String propernameKey, String propername);
}
