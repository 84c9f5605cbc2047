package com.dh.api;

import android.content.Context;

import com.dh.api.base.DHBaseInterface;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHApiManager  {

	public static void after(Context context, Object plugin, String apiName, IDHSDKCallback listener,
						   int requestCode, int resultCode, String data) {
		ApiItem item = find(context, apiName);
		if (item == null || item.afters.isEmpty()) {
			listener.onDHSDKResult(requestCode, resultCode, data);
			return;
		}
		// each after handler hands the result on to the listener
		for (ApiHandler h : item.afters) {
			DHBaseInterface handler = (DHBaseInterface) DHHookUtils.getClassInstance(h.cls);
			Runnable run = new DHApiManager$1(handler, context, plugin, apiName, listener,
					requestCode, resultCode, data);
			if ("main".equals(h.mode)) {
				DHFramework.MAINLOOP_HANDLER.post(run);
			} else if ("thread".equals(h.mode)) {
				ExecutorManager.post(run);
			} else {
				run.run();
			}
		}
	}

	public static boolean befor(Context context, Object plugin, String apiName,
			IDHSDKCallback listener) {
		ApiItem item = find(context, apiName);
		boolean stop = CONTINUE_CODE;
		if (item != null) {
			for (ApiHandler h : item.befors) {
				DHBaseInterface handler = (DHBaseInterface) DHHookUtils.getClassInstance(h.cls);
				stop |= handler.befor(context, plugin, apiName, listener);
			}
		}
		return stop;
	}

	private static synchronized ApiItem find(Context context, String apiName) {
		if (apis.isEmpty()) {
			requestConfig(context);
		}
		for (ApiItem item : apis) {
			if (item.apiType.equals(apiName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * CONTINUE_CODE and RETURN_CODE are fixed as false and true.
	 */
	public static final boolean CONTINUE_CODE = false;
	public static final boolean RETURN_CODE = true;

	private static String config = "";
	
	static class ApiHandler{
		String mode;
		Class cls;
	}
	
	static class ApiItem{
		String apiType;
		List<ApiHandler> befors;
		List<ApiHandler> afters;
	}
	
	/**
	 * Static and shared by all callers; ArrayList is not synchronized.
	 */
	private static List<ApiItem> apis = new ArrayList<ApiItem>();


	/**
	 * The interceptors come from the setting dh_api_config, a JSON list of
	 * {apiType, befors:[{mode, cls}], afters:[...]} (mode "main", "thread" or empty for the calling
	 * thread); without it, login and logout pass through LoginIntercept.
	 */
	private static void requestConfig(Context context) {
		config = CacheManager.getString("dh_api_config");
		if (DHTextUtils.isEmpty(config)) {
			config = DEFAULT_CONFIG;
		}
		try {
			JSONArray list = new JSONArray(config);
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				ApiItem item = new ApiItem();
				item.apiType = o.getString("apiType");
				item.befors = handlers(o.optJSONArray("befors"));
				item.afters = handlers(o.optJSONArray("afters"));
				apis.add(item);
			}
		} catch (JSONException e) {
			Log.e("api config: " + e);
		}
	}

	private static List<ApiHandler> handlers(JSONArray list) throws JSONException {
		List<ApiHandler> handlers = new ArrayList<ApiHandler>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Class cls = DHHookUtils.getClass(o.getString("cls"));
			if (cls != null) {
				ApiHandler h = new ApiHandler();
				h.mode = o.optString("mode");
				h.cls = cls;
				handlers.add(h);
			}
		}
		return handlers;
	}

	private static final String DEFAULT_CONFIG = "[{\"apiType\":\"login\",\"befors\":[{\"cls\":\"com.dh.api.intercept.LoginIntercept\"}],"
			+ "\"afters\":[{\"cls\":\"com.dh.api.intercept.LoginIntercept\"}]},"
			+ "{\"apiType\":\"logout\",\"befors\":[{\"cls\":\"com.dh.api.intercept.LoginIntercept\"}],"
			+ "\"afters\":[{\"cls\":\"com.dh.api.intercept.LoginIntercept\"}]}]";

}
