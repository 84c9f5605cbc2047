/*
 * Relays a login result: a successful login (1, 0) attaches the float ball, and then the result
 * goes unchanged to the game callback when one is set.
 */
package com.dh.platform.channel.dh;

import com.dh.callback.IDHSDKCallback;

class DHPlatform2dh$6 implements IDHSDKCallback {

	final DHPlatform2dh outer;

	DHPlatform2dh$6(DHPlatform2dh platform) {
		outer = platform;
	}

	public void onDHSDKResult(int whatCode, int resultCode, String msg){
		outer.showFloatBallAfterLogin(whatCode, resultCode);
		// The game callback is read when the result arrives, so it is the one stored by the latest
		// entry call.
		if(outer.mDhsdkCallback != null)
			outer.mDhsdkCallback.onDHSDKResult(whatCode, resultCode, msg);
	}
}
