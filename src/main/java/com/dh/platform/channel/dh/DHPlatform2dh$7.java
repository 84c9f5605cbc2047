package com.dh.platform.channel.dh;

import com.dh.callback.IDHSDKCallback;

/**
 * Callback tied to one platform instance; its result handling is native.
 */
class DHPlatform2dh$7 implements IDHSDKCallback {

	final DHPlatform2dh outer;

	DHPlatform2dh$7(DHPlatform2dh platform) {
		outer = platform;
	}

	public native void onDHSDKResult(int whatCode, int resultCode, String msg);
}
