/*
 * Cancel button of the exit dialog: it reports exit code 3 with result 1 (the game keeps running)
 * to the callback that was passed to exit, then closes the dialog.
 */
package com.dh.platform.channel.dh;

import android.content.DialogInterface;

import com.dh.callback.IDHSDKCallback;

class DHPlatform2dh$11 implements DialogInterface.OnClickListener {

	final DHPlatform2dh outer;
	private final IDHSDKCallback callback;

	DHPlatform2dh$11(DHPlatform2dh platform, IDHSDKCallback dhsdkCallback) {
		outer = platform;
		this.callback = dhsdkCallback;
	}

	public void onClick(DialogInterface dialog, int which){
		callback.onDHSDKResult(3, 1, "exit game");
		dialog.dismiss();
	}
}
