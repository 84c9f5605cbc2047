package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

/**
 * Logout result of the union after a failed link; it is only logged. Holds only a reference to
 * its enclosing callback.
 */
class DHPlatform2dhunion$20$1$1 implements IDHSDKCallback {
	final DHPlatform2dhunion$20$1 owner;

	DHPlatform2dhunion$20$1$1(DHPlatform2dhunion$20$1 parent) {
		this.owner = parent;
	}

	@Override
	public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
		Log.d("union logout after failed link: " + resultCode + " " + resultData);
	}
}
