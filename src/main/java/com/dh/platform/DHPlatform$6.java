/*
 * Runs a payment on the channel union and is posted to the UI thread by DHPlatform.pay. The union
 * gets a new handler instead of the caller's callback. That handler hands the result, together
 * with the caller's callback, to DHApiManager.after under the name "pay".
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.api.DHApiManager;
import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformPayInfo;

class DHPlatform$6 implements Runnable {
	final DHPlatform platform;
	private final Activity activity;
	private final DHPlatformPayInfo payInfo;
	private final IDHSDKCallback callback;
	private final String extra;


	 DHPlatform$6(DHPlatform platform, Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback, String extra) {
		this.platform = platform;
		this.activity = activity;
		this.payInfo = payInfo;
		this.callback = callback;
		this.extra = extra;
	}

    public void run() {
		platform.platformUnion.pay(activity, payInfo, new IDHSDKCallback() {
		    public void onDHSDKResult(int code, int re, String data) {
				DHApiManager.after(activity, platform.platformUnion, "pay", callback, code, re, data);
			}
		});
	}
}
