/*
 * Signs players in to the game's own accounts through a name-and-password dialog, and links a
 * signed-in guest to a new account in the same way. login and link both go through
 * showAccountDialog, which varies only the request code, the title and the server call.
 * checkRealName and realNameAuth both go through postAccount, which refuses to send anything until
 * SdkConfig holds a signed-in login result. init fills logintype from the settings and answers at
 * once. pay always fails.
 */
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
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.server.DHUrl;
import com.dh.server.utils.APIHelper;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The domestic union of dhunion: the game's own accounts in the domestic mode. It offers the
 * sign-in types of the settings (dh_logintype, a comma list of names) and signs in to an account
 * by name and password, or links the signed-in guest to a new account.
 */
public class DHPlatform2dianhun extends IDHPlatformUnion {

	/**
	 * A single eager instance, reached only through getInstance because the constructor is
	 * private.
	 */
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
		// A null value, or one that DHTextUtils.isEmpty rejects, gives an empty array. Otherwise,
		// for example, "guest,dh" splits into {"guest", "dh"}, with no trimming around the names.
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
		// This union has no payment, so every pay request answers code 2 with result 1.
		dhsdkCallback.onDHSDKResult(2, 1, "no pay channel");
	}

	/** The signed-in account's real-name state from the account server (code 31): 0 when verified. */
	@Override
	public void checkRealName(Activity activity, IDHSDKCallback callback) {
		// No fields are added here, since postAccount adds the account id and token. No dialog is
		// passed, so a result 4 comes back as a failure rather than a toast.
		postAccount(activity, DHUrl.queryAddictUrl(activity), new ConcurrentHashMap<String, String>(), 31, null, callback);
	}

	/**
	 * Asks the player's real name and ID card number and has the account server verify them (code
	 * 22); cancelling answers "user cancel".
	 */
	@Override
	public void realNameAuth(final Activity activity, final IDHSDKCallback callback) {
		View view = LayoutInflater.from(activity).inflate(DHResourceUtils.getLayoutId("dh_dianhun_realname", activity), null);
		final EditText name = (EditText) view.findViewById(DHResourceUtils.getId("et_dh_realname_name", activity));
		final EditText idcard = (EditText) view.findViewById(DHResourceUtils.getId("et_dh_realname_idcard", activity));
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(DHResourceUtils.getString("dh_realname_title", activity))
				.setView(view)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// Closing the dialog without submitting ends the request. The success path
						// dismisses instead of cancelling, so this listener does not answer a
						// second time.
						callback.onDHSDKResult(22, 1, "user cancel");
					}
				}).create();
		view.findViewById(DHResourceUtils.getId("bt_dh_realname_ok", activity)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
				params.put("realname", name.getText().toString().trim());
				params.put("idcard", idcard.getText().toString().trim());
				// The dialog is passed along so it stays open until the server confirms, which
				// lets a refused entry be corrected and sent again.
				postAccount(activity, DHUrl.antiAddictUrl(activity), params, 22, dialog, callback);
			}
		});
		dialog.show();
	}

	/**
	 * Posts params with the signed-in account to url and answers requestCode: 0 when the account
	 * is real-name verified, else 1 with the server's message; the dialog closes on success.
	 */
	private void postAccount(final Activity activity, String url, ConcurrentHashMap<String, String> params,
			final int requestCode, final AlertDialog dialog, final IDHSDKCallback callback) {
		DHPlatformLoginResult login = DHPlatform.getInstance().getSDKCfg().getLoginResult();
		// Without a signed-in result the request fails at once with nothing sent, and any dialog
		// stays open.
		if (login == null || !login.isLogin()) {
			callback.onDHSDKResult(requestCode, 1, "please login first");
			return;
		}
		params.put("accountid", login.accountid);
		params.put("token", login.token);
		DHHttpUtils.post(activity, url, params, new DHHttpCallBack<String>(activity, true) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject jObj = DHJsonUtils.fromJson(t);
				// There are three outcomes. Result 1 with isRealNameAuth 1 succeeds and closes the
				// dialog. Result 4 while a dialog is shown only toasts, so the player can retry.
				// Anything else fails with the server's msg, or with the raw reply when it does
				// not parse as JSON.
				if (jObj != null && jObj.optInt("result") == 1 && jObj.optInt("isRealNameAuth") == 1) {
					if (dialog != null) {
						dialog.dismiss();
					}
					callback.onDHSDKResult(requestCode, 0, t);
				} else if (dialog == null || jObj == null || jObj.optInt("result") != 4) {
					callback.onDHSDKResult(requestCode, 1, jObj == null ? t : jObj.optString("msg", t));
				} else {
					DHUIHelper.ShowToast(activity, DHResourceUtils.getString("dh_realname_err", activity));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.onDHSDKResult(requestCode, 1, strMsg);
			}
		});
	}

	/**
	 * Request 1 (sign in) or 23 (link): an empty name or password is refused with a toast; a
	 * server refusal shows its message and keeps the dialog; cancelling answers "user cancel".
	 */
	private void showAccountDialog(final Activity activity, final boolean link, final IDHSDKCallback callback) {
		// Tells the caller which request answered: 1 for sign in, 23 for link. The same code is
		// used for cancel and for success.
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
				// The account name is trimmed, but the password is taken exactly as typed, so
				// leading or trailing spaces count as part of it.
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
						// A refusal only toasts and keeps the dialog open without calling back, so
						// the request stays pending until a later success or a cancel.
						if (jObj == null || jObj.optInt("result") != 1) {
							DHUIHelper.ShowToast(activity, jObj == null ? t : jObj.optString("msg"));
							return;
						}
						DHPlatformLoginResult result = DHJsonUtils.fromJson(t, DHPlatformLoginResult.class);
						// Linking keeps the guest's stored login result; only a plain sign-in
						// replaces it in SdkConfig.
						if (!link) {
							DHPlatform.getInstance().getSDKCfg().setLoginResult(result);
						}
						// Dismissing, not cancelling, keeps the cancel listener from also
						// answering "user cancel".
						dialog.dismiss();
						callback.onDHSDKResult(requestCode, 0, DHJsonUtils.toJson(result));
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure also leaves the dialog open and the callback
						// unanswered.
						DHUIHelper.showConnectionFailed(activity, strMsg);
					}
				};
				// The same reply handler serves both calls, so linking and signing in differ only
				// in the server request.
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
