package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;

/**
 * Result of the link started by loginLinkSso: success goes on to the caller; a failed link signs
 * out of the union that was signed in only for it, then reports.
 */
class DHPlatform2dhunion$20$1 implements IDHSDKCallback {

	final IDHSDKCallback owner;
	private final IDHPlatformUnion unionImpl;
	private final Activity activity;
	private final IDHSDKCallback callback;

	/**
	 * Keeps the union implementation, activity and caller callback given at construction so the
	 * result handler can reach them later.
	 */
	DHPlatform2dhunion$20$1(IDHSDKCallback parent, IDHPlatformUnion unionImpl, Activity activity, IDHSDKCallback callback) {
		this.owner = parent;
		this.unionImpl = unionImpl;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
		if (resultCode != 0) {
			unionImpl.logout(activity, new DHPlatform2dhunion$20$1$1(this));
		}
		callback.onDHSDKResult(requestCode, resultCode, resultData);
	}
}
