/*
 * Starts the channel union's login on the UI thread. The caller's callback is wrapped in
 * DHPlatform$9$1, so the result passes through that handler before the caller sees it.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class DHPlatform$9 implements Runnable {
	final DHPlatform platform;
	private final Activity activity;
	private final IDHSDKCallback callback;

  DHPlatform$9(DHPlatform platform, Activity activity, IDHSDKCallback callback) {
		this.platform = platform;
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {
		platform.platformUnion.login(activity, new DHPlatform$9$1(platform, activity, callback));
	}
}
