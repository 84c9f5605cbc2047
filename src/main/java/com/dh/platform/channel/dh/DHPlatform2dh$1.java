/*
 * Float-ball click handler that opens the platform's web user center in the platform's stored
 * activity.
 */
package com.dh.platform.channel.dh;

import android.view.View;

class DHPlatform2dh$1 implements View.OnClickListener {
	final DHPlatform2dh outer;

	DHPlatform2dh$1(DHPlatform2dh platform) {
		outer = platform;
	}

	public void onClick(View view) {
		outer.openUserCenter(outer.mActivity);
	}
}
