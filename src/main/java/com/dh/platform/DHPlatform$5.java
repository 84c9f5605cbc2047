package com.dh.platform;

import android.app.Activity;

import com.dh.api.DHApiManager;
import com.dh.callback.IDHSDKCallback;

import java.util.ArrayList;

/**
 * Queries SKUs on the union. The union receives a new handler, which passes the result through
 * DHApiManager.after to the caller's callback.
 */
class DHPlatform$5 implements Runnable {
	final DHPlatform platform;
	private final Activity activity;
	private final ArrayList skus;
	private final IDHSDKCallback callback;


	DHPlatform$5(DHPlatform platform, Activity activity, ArrayList skus, IDHSDKCallback callback) {
		this.platform = platform;
		this.activity = activity;
		this.skus = skus;
		this.callback = callback;
	}

    public void run() {
		platform.platformUnion.querySkus(activity, skus, new IDHSDKCallback() {
		    public void onDHSDKResult(int code, int re, String data) {
				DHApiManager.after(activity, platform.platformUnion, "querySkus", callback, code, re, data);
			}
		});
	}
}
