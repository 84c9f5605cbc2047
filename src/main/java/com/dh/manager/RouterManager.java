package com.dh.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容跳转
 *
 */
public class RouterManager {

	private static final String SCHEME = "dh://";
	private static final String HOST = "plugin";


	public static void router(Activity activity, String pathSegment, String thread, IDHSDKCallback dhsdkCallback){

		// Passes "" as params, so the page always receives a string.
		router(activity, pathSegment, thread, "", dhsdkCallback);
	}

	public static void router(Context context, String pathSegment, String thread, String params, IDHSDKCallback dhsdkCallback){

			Uri uri = getUrl(context, pathSegment, thread, params, dhsdkCallback);

			startIntent(context, uri, thread, dhsdkCallback);
	}

	public static void router(Context context, String pathSegment, String thread, JSONObject params, IDHSDKCallback dhsdkCallback){

		// A null JSONObject becomes "", the same value createParam gives a null string.
		Uri uri = getUrl(context, pathSegment, thread, params == null ? "" : params.toString(), dhsdkCallback);

		startIntent(context, uri, thread, dhsdkCallback);
	}

	/**
	 * dh://plugin/PATH?param=... where param carries the session, the thread style, the caller's
	 * package and the params.
	 */
	private static Uri getUrl(Context context, String pathSegment, String thread, String params, IDHSDKCallback dhsdkCallback) {
		String param = createParam(context, pathSegment, thread, params, dhsdkCallback);
		return Uri.parse(SCHEME + HOST + "/" + pathSegment).buildUpon()
				.appendQueryParameter(PARAM, param).build();
	}

	/**
	 * Registers the callback under a new session id with CallBackManager.
	 */
	private static String createParam(Context context, String intentKey, String threadStyle, String params, IDHSDKCallback dhsdkCallback) {
		// A new random id on each call. putCallback stores nothing for a null callback, so that
		// session's answer later finds no entry.
		String sessionId = UUID.randomUUID().toString();
		CallBackManager.putCallback(sessionId, dhsdkCallback);
		JSONObject json = new JSONObject();
		try {
			json.put(SESSION_ID, sessionId);
			json.put("intentKey", intentKey);
			json.put("threadStyle", threadStyle);
			json.put("packageName", context.getPackageName());
			json.put("params", params == null ? "" : params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * With no page for the link, the session's callback gets resultCode 1 at once.
	 */
	private static void startIntent(Context context, Uri uri, String threadStyle, IDHSDKCallback dhsdkCallback) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The session id is read back out of the link itself, because createParam keeps it
			// nowhere else.
			JSONObject param = DHJsonUtils.fromJson(uri.getQueryParameter(PARAM));
			JSONObject result = new JSONObject();
			try {
				result.put("requestCode", -1);
				result.put("resultCode", 1);
				result.put("data", "no activity for " + uri);
			} catch (JSONException ignored) {
				// constant keys
			}
			// A link without param gives a null session id, which finds no callback, so nothing is
			// called.
			CallBackManager.receiverCallback(param == null ? null : param.optString(SESSION_ID), result.toString());
		}
	}

	/**
	 * The one query parameter that carries the JSON built by createParam.
	 */
	private static final String PARAM = "param";
	/**
	 * Key that ties a link to its callback in CallBackManager.
	 */
	private static final String SESSION_ID = "sessionId";
}
