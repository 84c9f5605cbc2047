/*
 * Confirm button of the exit dialog: it closes the dialog, then doExit ends the game through the
 * current union or the game callback.
 */
package com.dh.platform.channel.dh;

import android.content.DialogInterface;

class DHPlatform2dh$10 implements DialogInterface.OnClickListener {

	final DHPlatform2dh outer;

	DHPlatform2dh$10(DHPlatform2dh platform) {
		outer = platform;
	}

	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		outer.doExit();
	}
}
