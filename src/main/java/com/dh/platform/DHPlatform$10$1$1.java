package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * Result handler holding the caller's callback and activity for its native onDHSDKResult; outer
 * refers to the runnable that created it.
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

	public native void onDHSDKResult(int code, int re, String data);
}
