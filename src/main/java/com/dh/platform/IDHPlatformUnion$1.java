/*
 * Confirm button of the default exit dialog. It reports (3, 0, "exit game") to the exit callback,
 * then dismisses the dialog.
 */
package com.dh.platform;

import android.content.DialogInterface;

import com.dh.callback.IDHSDKCallback;

class IDHPlatformUnion$1 implements DialogInterface.OnClickListener {
    final IDHPlatformUnion union;
   private final IDHSDKCallback callback;

  IDHPlatformUnion$1(IDHPlatformUnion instance, IDHSDKCallback callback) {
		super();
		this.union = instance;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		callback.onDHSDKResult(3, 0, "exit game");
		dialog.dismiss();
	}
}
