package com.dh.platform.channel.dianhun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.server.utils.APIHelper;

import org.json.JSONObject;

/**
 * The domestic union of dhunion: the game's own accounts in the domestic mode. It offers the
 * sign-in types of the settings (dh_logintype, a comma list of names) and signs in to an account
 * by name and password, or links the signed-in guest to a new account.
 */
public class DHPlatform2dianhun extends IDHPlatformUnion {

	private static DHPlatform2dianhun mDHPlatform2dianhun = new DHPlatform2dianhun();

	public String[] logintype = new String[0];

	private DHPlatform2dianhun() {
	}

	public static DHPlatform2dianhun getInstance() {
		return mDHPlatform2dianhun;
	}

	@Override
	public String sdkVersion() {
		return "1.0";
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		Object types = DHFramework.getInstance().getConf(activity).DATA.get("dh_logintype");
		logintype = DHTextUtils.isEmpty(types == null ? null : String.valueOf(types)) ? new String[0]
				: String.valueOf(types).split(",");
		dhsdkCallback.onDHSDKResult(0, 0, "init success");
	}

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		showAccountDialog(activity, false, dhsdkCallback);
	}

	/**
	 * Links the signed-in guest to a new account of the name and password typed in.
	 */
	@Override
	public void link(Activity activity, String platform, IDHSDKCallback dhsdkCallback) {
		showAccountDialog(activity, true, dhsdkCallback);
	}

	@Override
	public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback dhsdkCallback) {
		dhsdkCallback.onDHSDKResult(2, 1, "no pay channel");
	}

	/**
	 * Request 1 (sign in) or 23 (link): an empty name or password is refused with a toast; a
	 * server refusal shows its message and keeps the dialog; cancelling answers "user cancel".
	 */
	private void showAccountDialog(final Activity activity, final boolean link, final IDHSDKCallback callback) {
		final int requestCode = link ? 23 : 1;
		View view = LayoutInflater.from(activity).inflate(DHResourceUtils.getLayoutId("dh_dianhun_signin", activity), null);
		final EditText name = (EditText) view.findViewById(DHResourceUtils.getId("et_dh_dianhun_account", activity));
		final EditText pwd = (EditText) view.findViewById(DHResourceUtils.getId("et_dh_dianhun_password", activity));
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(DHResourceUtils.getString(link ? "dh_dianhun_link_title" : "dh_dianhun_title", activity))
				.setView(view)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						callback.onDHSDKResult(requestCode, 1, "user cancel");
					}
				}).create();
		view.findViewById(DHResourceUtils.getId("bt_dh_dianhun_signin", activity)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = name.getText().toString().trim();
				String password = pwd.getText().toString();
				if (account.isEmpty() || password.isEmpty()) {
					DHUIHelper.ShowToast(activity, DHResourceUtils.getString(account.isEmpty()
							? "dh_dianhun_err_account_empty" : "dh_dianhun_err_password_empty", activity));
					return;
				}
				DHHttpCallBack<String> reply = new DHHttpCallBack<String>(activity) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject jObj = DHJsonUtils.fromJson(t);
						if (jObj == null || jObj.optInt("result") != 1) {
							DHUIHelper.ShowToast(activity, jObj == null ? t : jObj.optString("msg"));
							return;
						}
						DHPlatformLoginResult result = DHJsonUtils.fromJson(t, DHPlatformLoginResult.class);
						if (!link) {
							DHPlatform.getInstance().getSDKCfg().setLoginResult(result);
						}
						dialog.dismiss();
						callback.onDHSDKResult(requestCode, 0, DHJsonUtils.toJson(result));
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DHUIHelper.showConnectionFailed(activity, strMsg);
					}
				};
				if (link) {
					APIHelper.getInstance().guestLinkSignup(activity, account, password, reply);
				} else {
					APIHelper.getInstance().signin(activity, account, password, reply);
				}
			}
		});
		dialog.show();
	}
}
