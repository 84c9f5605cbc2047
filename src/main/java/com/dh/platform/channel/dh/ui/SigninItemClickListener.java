package com.dh.platform.channel.dh.ui;

import android.view.View;
import android.widget.AdapterView;

class SigninItemClickListener implements AdapterView.OnItemClickListener{
	final DHSigninCrossDialog dialog;
	private final DHSigninCrossDialog.CrossLoginCallback crossLoginCallback;
	private final DHSigninCrossDialog.SigninAdapter signinAdapter;

	/**
	 * CrossLoginCallback has a private constructor, so only code inside DHSigninCrossDialog can
	 * create the callback passed here.
	 */
	SigninItemClickListener(DHSigninCrossDialog dialog, DHSigninCrossDialog.SigninAdapter signinAdapter, DHSigninCrossDialog.CrossLoginCallback callback) {
		this.dialog = dialog;
		this.signinAdapter = signinAdapter;
		crossLoginCallback = callback;
	}

	@Override
	public native void onItemClick(AdapterView<?> parent, View view, int maskResId, long id);
}
