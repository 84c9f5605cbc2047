package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.utils.PlatformPrefs;

/**
 * Result handler holding the caller's callback and activity; outer is the handler that created
 * it.
 */
class DHPlatform$10$1$1 implements IDHSDKCallback {
	final DHPlatform$10$1 outer;
	private final IDHSDKCallback callback;
	private final Activity activity;

	DHPlatform$10$1$1(DHPlatform$10$1 outerRunnable, IDHSDKCallback callback, Activity activity) {
		outer = outerRunnable;
		this.callback = callback;
		this.activity = activity;
	}

	/**
	 * A successful login becomes the session's login before the caller hears of it.
	 */
	public void onDHSDKResult(int code, int re, String data) {
		if (code == 1 && re == 0) {
			PlatformPrefs.saveLoginResult(activity, data);
		}
		callback.onDHSDKResult(code, re, data);
	}
}
