package com.dh.platform.channel.dh;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

/**
 * Logs a sub-union's init result; the game hears only the platform's own init.
 */
class DHPlatform2dh$4 implements IDHSDKCallback {

	final DHPlatform2dh outer;

	DHPlatform2dh$4(DHPlatform2dh platform) {
		outer = platform;
	}

	public void onDHSDKResult(int whatCode, int resultCode, String msg) {
		Log.d("init: " + whatCode + " " + resultCode + " " + msg);
	}
}
