/*
 * Shows a dialog that announces an automatic sign-in with a remembered account. After a short
 * countdown it signs in through the platform union that matches the history type, unless the user
 * taps the change button first. The type comes in through the fragment arguments and picks both
 * the shown name and the union. startCountDown and cancelCountDown share the isStart flag and the
 * timer field, so a second countdown is not begun while one runs. Results go back through the base
 * dialog's callbackOk or callbackFail.
 */
package com.dh.platform.channel.dh.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.constants.PlatformConstants.LoginType;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.platform.widget.DHPlatformBaseDialog;

import java.util.List;

public class DHSigninHistoryDialog extends DHPlatformBaseDialog {
	/**
	 * Set while a countdown is running. startCountDown starts nothing while it is true, and
	 * cancelCountDown clears it.
	 */
	private boolean isStart = false;
	/**
	 * Login type read from the arguments. The -2 value stays when no arguments were given, which
	 * falls to the default branch in setName and shows an empty name.
	 */
	private int historytype = -2;
	private AnimationDrawable waitingAnim;
	private CountDownTimer timer;

	/**
	 * Stores the type in the arguments bundle, so it is read back in onCreate when the fragment is
	 * recreated.
	 */
	public static DHSigninHistoryDialog newInstance(int historytype) {
		DHSigninHistoryDialog instance = new DHSigninHistoryDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("historytype", historytype);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			historytype = bundle.getInt("historytype", historytype);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 Activity activity = this.getActivity();
		 if(activity==null){
          return null;
		 }
		View view = inflater.inflate(DHResourceUtils.getLayoutId(
				"dh_view_signin_history_dialog", activity), container, false);
		TextView signiningTV = (TextView) view.findViewById(DHResourceUtils
				.getId("tv_view_signin_history_hint", activity));
		setName(signiningTV);
		Button change = (Button) view.findViewById(DHResourceUtils
				.getId("btn_view_signin_history_change", activity));
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelCountDown();
				changeAccount();
			}
		});
		startCountDown();
		return view;
	}

	private void setName(TextView signiningTV) {
		Activity activity = this.getActivity();
		String name = "";
		// Picks the shown name. Three social types get fixed labels. LOGIN_TYPE_6 uses the account
		// view of the first stored sign-in record, and the name stays empty when there is no
		// record or no activity. Any other type leaves it empty.
		switch (historytype) {
		default:
			break;
		case LoginType.FACEBOOK:
			name = "Facebook";
			break;
		case LoginType.GOOGLE:
			name = "Google";
			break;
		case LoginType.NAVER:
			name = "Naver";
			break;
		case LoginType.LOGIN_TYPE_6:
			if(activity!=null){
				List<DHSigninInfo> infos = DHSigninDBHelper.getIntance(activity).getSigninInfos(activity);
				if(infos!=null && infos.size()>0){
					DHSigninInfo info = infos.get(0);
					name = info.getAccountview();
				}
			}	
			break;
		}
		// Names over 10 characters are cut to 10 plus "...", e.g. a 15-character name shows its
		// first 10 characters and "...".
		if (name.length() > 10) {
			name = name.substring(0, 10) + "...";
		}
		// The string resource is looked up by name and the possibly shortened name is formatted
		// into it. The result is parsed as HTML, so markup in the resource is rendered.
		int resid = DHResourceUtils.getStringId(
				"dh_sigin_history_logining", activity);
		signiningTV.setText(Html.fromHtml(getString(resid,
				name)));
	}

	/**
	 * Starts the countdown again after state is restored. The isStart flag keeps a second timer
	 * from starting if one is already running.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Activity activity = this.getActivity();
		if (activity != null) {
			startCountDown();
		}
	}
	
	/**
	 * Cancels first so that a pending onFinish cannot start the sign-in after the view is gone. It
	 * then drops the timer and animation references.
	 */
	@Override
	public void onDestroyView() {
		cancelCountDown();
	    super.onDestroyView();
	    timer = null;
	    waitingAnim = null;
	}

	/**
	 * Closes the dialog and reports the user's choice to change account as a failure with code 1.
	 */
	final void changeAccount() {
		dismissDialog();
		callbackFail(1, "change account");
	}

   final void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
		}
		isStart = false;
	}
	/**
	 * The timer lasts 5 seconds for LOGIN_TYPE_6 and 3 seconds for any other type. Each one-second
	 * tick only logs the remaining milliseconds divided down to whole seconds.
	 */
	private void startCountDown() {
		final Activity activity = this.getActivity();
		int time=5;
		if(this.historytype==LoginType.LOGIN_TYPE_6){
			time=5;
		}else{
			time=3;
		}
		try {
			// Nothing is started when there is no activity or a countdown is already running.
			if (activity != null && isStart == false) {
				final Button change = (Button) this.getDialog().findViewById(DHResourceUtils
						.getId("btn_view_signin_history_change", activity));
				// Enables the change button each time a countdown begins, because onFinish
				// disables it.
				change.setEnabled(true);
				timer = new CountDownTimer((long)(time * 1000), 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						Log.v("onTick:  " + millisUntilFinished / 1000L);
					}

					@Override
					public void onFinish() {
						 // Disables the change button so the account cannot be switched while the
						 // history sign-in is under way.
						 change.setEnabled(false);
						 Log.v("onFinish");
						 historySignin();
					}
				};
				timer.start();
				isStart = true;
			}
		} catch (Exception e) {
			Log.e(e.toString());
		}
	}
	
	/**
	 * Asks the union for this history type to sign in. Only callbacks with request code 1 are
	 * handled: they close the dialog, then pass the info on as success when resultCode is 0 and as
	 * failure otherwise. The int returned by HistorySignin is only logged.
	 */
	final void historySignin() {
		Activity activity = this.getActivity();
		IDHPlatformUnion union = getLoginUnion(historytype);
		int result = union.HistorySignin(activity,
				new IDHSDKCallback() {
					@Override
					public void onDHSDKResult(int reqCode, int resultCode,
							final String info) {
						if (reqCode != 1) {
							return;
						}
						dismissDialog();
						if (resultCode == 0) {
							callbackOk(reqCode, info);
						} else {
							callbackFail(reqCode, info);
						}
					}
				});
		Log.v("signin result: " + result);
	}

	/**
	 * Maps the type to a channel name through LoginType, then fetches the union registered for
	 * that channel in PlatformPrefs.
	 */
	private IDHPlatformUnion getLoginUnion(int historytype) {
		LoginType loginType = new LoginType(historytype);
		String channel = loginType.getChannel();
		return PlatformPrefs.getUnion(channel);
	}

}
