package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

class DHPlatform2dhunion$20$1 implements IDHSDKCallback {

	final DHPlatform2dhunion$20 owner;
	private final IDHPlatformUnion unionImpl;
	private final Activity activity;
	private final IDHSDKCallback callback;

	/**
	 * Keeps the union implementation, activity and caller callback given at construction so the
	 * result handler can reach them later.
	 */
	DHPlatform2dhunion$20$1(DHPlatform2dhunion$20 parent, IDHPlatformUnion unionImpl, Activity activity, IDHSDKCallback callback) {
		this.owner = parent;
		this.unionImpl = unionImpl;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public native void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
