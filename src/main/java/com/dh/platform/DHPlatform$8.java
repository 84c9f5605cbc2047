/*
 * Runs the channel union's init with the caller's callback. DHPlatform.init posts this to the UI
 * thread only after checkState passes and initialized is set.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

class DHPlatform$8 implements Runnable {
	final DHPlatform platform;
	private final Activity activity;
	private final IDHSDKCallback callback;

  DHPlatform$8(DHPlatform platform, Activity activity, IDHSDKCallback callback) {
		this.platform = platform;
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {

			platform.platformUnion.init(activity, callback);

		}
}
