/*
 * Routes a plugin command to the channel union named in its JSON. dispatchPlugin reads
 * unionsdk_type from the param and logs the plugin and event types. It then looks the union up
 * through DHUnionUtils and hands the untouched param string to that union's exec. When no union is
 * found, the callback gets a failure.
 */
package com.dh.manager;

import android.app.Activity;

import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.utils.DHUnionUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.platform.IDHPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginsManager {
	private static class Plugin {
		public static final String PLUGIN_TYPE = "plugin_type";
		public static final String EVENT_TYPE = "event_type";
		public static final String UNIONSDK_TYPE = "unionsdk_type";
	}

	public static void dispatchPlugin(Activity activity, IDHUnionSDKCallback callback, Object... param) {}

	public static void dispatchPlugin(Activity activity, String param, IDHUnionSDKCallback callback) {
		String unionType = "";
		try {
			JSONObject json = new JSONObject(param);
			unionType = json.optString(Plugin.UNIONSDK_TYPE);
			Log.d("dispatchPlugin " + Plugin.PLUGIN_TYPE + "=" + json.optString(Plugin.PLUGIN_TYPE) + " "
					+ Plugin.EVENT_TYPE + "=" + json.optString(Plugin.EVENT_TYPE) + " " + Plugin.UNIONSDK_TYPE + "=" + unionType);
		} catch (JSONException | NullPointerException e) {
			Log.e("dispatchPlugin: bad param " + param);
		}
		IDHPlatform impl = getPlatformUnionImpl(Plugin.UNIONSDK_TYPE, unionType);
		if (impl != null) {
			impl.exec(activity, param, callback);
		} else if (callback != null) {
			// The failure carries code -1 and the missing union type. With no callback, the miss
			// shows only in the lookup's log.
			callback.onFailure(null, -1, "no plugin for " + Plugin.UNIONSDK_TYPE + " " + unionType);
		}
	}

	/**
	 * The channel union named propername (propernameKey is the param key it came from), or null.
	 */
	private static IDHPlatform getPlatformUnionImpl(String propernameKey, String propername) {
		// Any result that is not an IDHPlatform, null included, counts as no union.
		Object impl = DHUnionUtils.getPlatformUnionImpl(propername);
		if (impl instanceof IDHPlatform) {
			return (IDHPlatform) impl;
		}
		Log.d("no union for " + propernameKey + " " + propername);
		return null;
	}
}
