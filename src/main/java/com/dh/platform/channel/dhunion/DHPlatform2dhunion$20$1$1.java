package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;

/**
 * Holds only a reference to its enclosing callback; nothing else is captured.
 */
class DHPlatform2dhunion$20$1$1 implements IDHSDKCallback {
	final DHPlatform2dhunion$20$1 owner;

	DHPlatform2dhunion$20$1$1(DHPlatform2dhunion$20$1 parent) {
		this.owner = parent;
	}

	@Override
	public native void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
