/*
 * Cancel button of the default exit dialog. It reports (3, 1, "exit game") to the exit callback,
 * then dismisses it. The message matches confirm, so only resultCode 1 tells them apart.
 */
package com.dh.platform;

import android.content.DialogInterface;

import com.dh.callback.IDHSDKCallback;

class IDHPlatformUnion$2 implements DialogInterface.OnClickListener {
    final IDHPlatformUnion union;
    private final IDHSDKCallback callback;

    IDHPlatformUnion$2(IDHPlatformUnion instance, IDHSDKCallback callback) {
		super();
		this.union = instance;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		callback.onDHSDKResult(3, 1, "exit game");
		dialog.dismiss();
	}
}
