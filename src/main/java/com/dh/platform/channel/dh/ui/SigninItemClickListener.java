/*
 * Row click handler of DHSigninCrossDialog. It looks up the login union for the tapped row's
 * channel name and starts login, sending the results to the dialog's CrossLoginCallback.
 */
package com.dh.platform.channel.dh.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dh.DHPlatform2dh;
import com.dh.platform.utils.PlatformPrefs;

class SigninItemClickListener implements AdapterView.OnItemClickListener{
	final DHSigninCrossDialog dialog;
	private final DHSigninCrossDialog.CrossLoginCallback crossLoginCallback;
	private final DHSigninCrossDialog.SigninAdapter signinAdapter;

	SigninItemClickListener(DHSigninCrossDialog dialog, DHSigninCrossDialog.SigninAdapter signinAdapter, DHSigninCrossDialog.CrossLoginCallback callback) {
		this.dialog = dialog;
		this.signinAdapter = signinAdapter;
		crossLoginCallback = callback;
	}

	/**
	 * Signs in with the union of the tapped row's channel; the dialog hears the result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = dialog.getShowActivity();
		String channel = signinAdapter.getItem(position);
		IDHPlatformUnion union = PlatformPrefs.getUnionByChannel(channel);
		// Without a showing activity the tap does nothing, and not even a failure result is sent.
		if (activity == null) {
			return;
		}
		if (union != null) {
			// The chosen union is handed to DHPlatform2dh.updateUnion before login starts.
			DHPlatform2dh.getInstance().updateUnion(union);
			union.login(activity, crossLoginCallback);
		} else {
			// A channel with no union fails as (1, 1), so CrossLoginCallback passes the reason to
			// isForceClose.
			crossLoginCallback.onDHSDKResult(1, 1, "no login union for " + channel);
		}
	}
}
