package com.dh.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dh.callback.IDHSDKCallback;

import org.json.JSONObject;

/**
 * 内容跳转
 *
 */
public class RouterManager {

	private static final String SCHEME = "dh://";
	private static final String HOST = "plugin";


	public static void router(Activity activity, String pathSegment, String thread, IDHSDKCallback dhsdkCallback){

		// Passes an empty params string so URL building never receives null from this entry point.
		router(activity, pathSegment, thread, "", dhsdkCallback);
	}

	public static void router(Context context, String pathSegment, String thread, String params, IDHSDKCallback dhsdkCallback){

			// The URI is built first, and the same thread style and callback are then passed to
			// startIntent.
			Uri uri = getUrl(context, pathSegment, thread, params, dhsdkCallback);

			startIntent(context, uri, thread, dhsdkCallback);
	}

	public static void router(Context context, String pathSegment, String thread, JSONObject params, IDHSDKCallback dhsdkCallback){

		// A null JSON object becomes an empty string, matching the Activity overload; otherwise
		// its toString() form is passed.
		Uri uri = getUrl(context, pathSegment, thread, params == null ? "" : params.toString(), dhsdkCallback);

		startIntent(context, uri, thread, dhsdkCallback);
	}

	private static native Uri getUrl(Context context, String pathSegment, String thread, String params, IDHSDKCallback dhsdkCallback);

	private native static String createParam(Context context, String intentKey, String threadStyle, String params, IDHSDKCallback dhsdkCallback);

	private native static void startIntent(Context context, Uri uri, String threadStyle, IDHSDKCallback dhsdkCallback);
}
