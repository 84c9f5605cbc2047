package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * Holds the caller's callback and activity for the native onDHSDKResult; outer refers to the
 * creating runnable.
 */
class DHPlatform$9$1$1 implements IDHSDKCallback {
	final DHPlatform$9$1 outer;
	private final IDHSDKCallback callback;
	private final Activity activity;

	DHPlatform$9$1$1(DHPlatform$9$1 outerRunnable, IDHSDKCallback callback, Activity activity) {
		outer = outerRunnable;
		this.callback = callback;
		this.activity = activity;
	}

	public native void onDHSDKResult(int code, int re, String data);
}
