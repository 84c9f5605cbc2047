/*
 * Shows toasts on the main thread, warns about a missing network connection, finds views by
 * resource name and keeps the SDK language. Toast work is wrapped in a Runnable and run through
 * Activity.runOnUiThread for activities or posted to DHFramework.MAINLOOP_HANDLER for other
 * contexts. The no-connection checks ask DHDeviceUtils.isNetConnected and toast the
 * "dh_err_no_connection" string resource when offline. The language code is stored in DHSPUtils
 * under SDK_LANGUAGE, and setLanguage applies it to the context's resources.
 */
package com.dh.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dh.framework.DHFramework;
import com.dh.framework.constant.DHConst;

import java.util.Locale;

public class DHUIHelper {

	/**
	 * 显示Toast信息
	 *
	 * @param msg
	 *            提示消息
	 */
	public static void ShowToast(final Context context, final String msg) {
		if (context != null) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// Short duration, centred on screen; a null context skips the toast entirely.
					Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			};
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(run);
			} else {
				DHFramework.MAINLOOP_HANDLER.post(run);
			}
		}
	}

	/**
	 * 显示Toast信息
	 *
	 * @param resId
	 *            String.xml的id
	 */
	public static void ShowToast(final Context context, final int resId) {
		if (context != null) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// This overload uses the long duration, unlike the text version.
					Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			};
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(run);
			} else {
				DHFramework.MAINLOOP_HANDLER.post(run);
			}
		}
	}

	/**
	 * Offline: the no-connection toast. Online: the message as toast. True when a toast was
	 * shown.
	 */
	public static boolean showConnectionFailed(Context context, String message) {
		// The offline toast takes priority; the message is shown only when the device is
		// connected.
		if (showNetFailed(context)) {
			return true;
		}
		if (context != null && !TextUtils.isEmpty(message)) {
			ShowToast(context, message);
			return true;
		}
		return false;
	}

	public synchronized static boolean showNetFailed(Context context) {
		String msg = DHResourceUtils.getString("dh_err_no_connection", context);
		return showNetFailed(context, msg);
	}

	public static boolean showNetFailed(Context context, String msg) {
		if (context != null && !DHDeviceUtils.isNetConnected(context)) {
			ShowToast(context, msg);
			return true;
		}
		return false;
	}

	public static View findViewById(View container, String resId, Context context) {
		// The view id is looked up by name through DHResourceUtils rather than from a compiled R
		// field.
		return container.findViewById(DHResourceUtils.getId(resId, context));
	}

	public static View findViewById(String resId, Activity context) {
		return context.findViewById(DHResourceUtils.getId(resId, context));
	}

	/**
	 * 设置SDK语言
	 * @param context
	 * @param language {@link DHConst.Language}
	 */
	public static void setSDKLanguage(Context context, DHConst.Language language) {
		// A null language stores "", which setLanguage skips, so the resources keep whichever
		// locale was last applied.
		DHSPUtils.getInstance(context).setString(SDK_LANGUAGE, language == null ? "" : language.getCode());
		setLanguage(context);
	}

	public static String getSDKLanguage(Context context) {
		return DHSPUtils.getInstance(context).getString(SDK_LANGUAGE, "");
	}

	private static final String SDK_LANGUAGE = "dh_sdk_language";

	private static void updateLanguage(Context context, String language) {
		String[] parts = language.split("_");
		// "zh_CN" becomes language "zh" with region "CN" and "en" becomes language "en" only;
		// parts after the second underscore are ignored.
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// The resources' own configuration object is changed and then written back, which makes
		// the new locale take effect for later resource lookups through this context.
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * 按已设置的SDK语言更新语言
	 * @param context
	 */
	public static void setLanguage(Context context) {
		if (context == null) {
			return ;
		}
		String sdkLanugage = getSDKLanguage(context);
		if (!TextUtils.isEmpty(sdkLanugage)) {
			updateLanguage(context, sdkLanugage);
		}
	}

}
