/*
 * Passes the union's login result to DHApiManager.after under the action "login", with a
 * DHPlatform$9$1$1 holding the caller's callback and activity. The interceptors therefore see the
 * raw code, result and data first.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.api.DHApiManager;
import com.dh.callback.IDHSDKCallback;

/**
 * The union's login result: passed through the login interceptors, then to DHPlatform$9$1$1.
 */
class DHPlatform$9$1 implements IDHSDKCallback {
	final DHPlatform platform;
	private final Activity activity;
	private final IDHSDKCallback callback;

	DHPlatform$9$1(DHPlatform platform, Activity activity, IDHSDKCallback callback) {
		this.platform = platform;
		this.activity = activity;
		this.callback = callback;
	}

	public void onDHSDKResult(int code, int re, String data) {
		DHApiManager.after(activity, platform.platformUnion, "login", new DHPlatform$9$1$1(this, callback, activity), code, re, data);
	}
}
