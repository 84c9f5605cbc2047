package com.dh.analysis.channel.dianhun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dh.framework.utils.DHDeviceUtils;

class DHAnalysis2dianhun$1 implements Runnable {

	/**
	 * The nested runnables read this field to reach flushEvents.
	 */
	final DHAnalysis2dianhun analysis;
	private final Activity activity;

	DHAnalysis2dianhun$1(DHAnalysis2dianhun analysis, Activity activity) {
		this.analysis = analysis;
		this.activity = activity;
	}

	/**
	 * Runs off the main thread: once the network is up the queued events go out on the UI
	 * thread, else a later try on the main looper sends them.
	 */
	@Override
	public void run() {
		if (DHDeviceUtils.isNetConnected(activity)) {
			activity.runOnUiThread(new DHAnalysis2dianhun$1$1(this, activity));
		} else {
			new Handler(Looper.getMainLooper()).postDelayed(new DHAnalysis2dianhun$1$2(this, activity), RETRY_MILLIS);
		}
	}

	private static final long RETRY_MILLIS = 5000;
}
