/*
 * Runs the channel union's exit with the caller's callback. The default exit in IDHPlatformUnion
 * shows a confirm dialog, which needs the UI thread this is posted to.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class DHPlatform$7 implements Runnable {
	final DHPlatform platform;
	private final Activity activity;
	private final IDHSDKCallback callback;

	DHPlatform$7(DHPlatform platform, Activity activity, IDHSDKCallback callback) {
		this.platform = platform;
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {
		platform.platformUnion.exit(activity, callback);
	}
}
