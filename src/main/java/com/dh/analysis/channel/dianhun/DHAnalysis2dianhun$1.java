package com.dh.analysis.channel.dianhun;

import android.app.Activity;

class DHAnalysis2dianhun$1 implements Runnable {

	/**
	 * The nested runnables read this field to reach q.
	 */
	final DHAnalysis2dianhun analysis;
	private final Activity activity;

	DHAnalysis2dianhun$1(DHAnalysis2dianhun analysis, Activity activity) {
		this.analysis = analysis;
		this.activity = activity;
	}

	@Override
	public native void run();
}
