/*
 * Acts as a singleton front for a sign-in and payment back end: init reads "dh_mode" and picks a
 * delegate implementation, most lifecycle, payment and account calls are forwarded to it, and
 * sign-in, account linking and the floating user-center overlay are run here. Sign-in goes through
 * one of three paths: auto login from a stored session, guest quick sign-in over HTTP, or another
 * union's login followed by server verification. The static mUnion and mLoginResult and the
 * instance fields mActivity and mDhsdkCallback are shared with the helper callback classes in this
 * package, which reach them through their owner reference. init must run before the other calls;
 * until then most forwarding methods either do nothing or report a failure.
 */
package com.dh.platform.channel.dhunion;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.log.error.DHErrorHandler;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dh.DHPlatform2dh;
import com.dh.platform.channel.dhunion.entity.GuestLoginData;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.channel.dhunion.entity.LoginData;
import com.dh.platform.channel.dhunion.ui.DHLinkDialog;
import com.dh.platform.channel.dhunion.ui.DHSigninUnionDialog;
import com.dh.platform.channel.dhunion.ui.RegistrationDialog;
import com.dh.platform.channel.dianhun.DHPlatform2dianhun;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.listener.LoginResultListener;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.platform.widget.DHPlatformBaseDialog;
import com.dh.platform.widget.overlay.OverlayManager;
import com.dh.server.DHAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class DHPlatform2dhunion extends IDHPlatformUnion {

	/**
	 * Created eagerly, and the constructor is private, so getInstance is the only way to reach it;
	 * every helper callback holds this same instance as its owner.
	 */
	private static DHPlatform2dhunion mDHPlatform2dhunion = new DHPlatform2dhunion();

	/**
	 * init UI mode  0:海外版  1 国内版
	 */
	private static int mMode = -1;
	/**
	 * init treats any "dh_mode" value other than 1 as oversea, but showSigninCrossDialog only acts
	 * on 0 and 1. For example, a value of 2 selects the oversea delegate, yet the sign-in path
	 * then finds no login types and reports "no logintype defined".
	 */
	private static final int OVERSEA = 0;
	private static final int DOMESTIC = 1;

	/**
	 * platform implementation that calls are delegated to
	 */
	private static IDHPlatformUnion mUnion;

	private static boolean isLogout = false;

	/**
	 * These hold the activity and callback from the latest entry point. HideFloatCallback,
	 * UnionResultCallback, RetryResultCallback and UserCenterClickListener read them later, so a
	 * result that arrives after onDestroy finds them null.
	 */
	Activity mActivity;
	IDHSDKCallback mDhsdkCallback;

	private DHPlatform2dhunion() {
	}

	public static DHPlatform2dhunion getInstance() {
		return mDHPlatform2dhunion;
	}

	@Override
	public String sdkVersion() {
		return "1.1.1";
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// A missing "dh_mode" key falls back to OVERSEA.
		mMode = DHFramework.getInstance().getConf(activity).DATA.getInt("dh_mode", OVERSEA);
		if (mMode == DOMESTIC) {
			mUnion = DHPlatform2dianhun.getInstance();
		} else {
			mUnion = DHPlatform2dh.getInstance();
		}
		// mUnion must be assigned before this call. The delegate's own results then pass through
		// HideFloatCallback, which hides the float ball and clears the login after a successful
		// logout before forwarding to mDhsdkCallback.
		mUnion.setDHSDKCallback(new HideFloatCallback(this));
		mUnion.init(activity, dhsdkCallback);
	}

	@Override
	public void link(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// Only UnionResultCallback dismisses this dialog, and it does so only when a request 24
		// result arrives.
		DHLoadingDialog loadingDialog = new DHLoadingDialog(activity);
		loadingDialog.showDialog();
		// The linked-account result, request code 24, goes to UnionResultCallback, which closes
		// the loading dialog; dhsdkCallback is only stored here.
		queryLinkedInfo(mActivity, new UnionResultCallback(this, loadingDialog));
	}

	@Override
	public void link(Activity activity, String platform, IDHSDKCallback callback) {
		mActivity = activity;
		// Wrapping the callback makes every path below show the float ball after a successful
		// request 23 result.
		IDHSDKCallback linkCallback = new ShowFloatCallback(this, activity, callback);
		// The "dianhun" type is served by the current delegate; any other name is looked up in
		// PlatformPrefs, and a null lookup means that type was never registered.
		IDHPlatformUnion union = "dianhun".equals(platform) ? mUnion : PlatformPrefs.getUnion(platform);
		if (union == null) {
			linkCallback.onDHSDKResult(23, 1, "no platform " + platform);
		} else if (!isPureGuestLogin()) {
			union.link(activity, platform, new PlatformLinkCallback(this, linkCallback));
		} else if ("esoul".equals(platform)) {
			guestLinkEsoul(activity, union, linkCallback);
		} else if ("dianhun".equals(platform)) {
			guestLinkDianhun(activity, linkCallback);
		} else {
			loginLinkSso(activity, linkCallback, union);
		}
	}

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// A stored login with a non-empty token leads to auto login; anything else opens the
		// sign-in dialog.
		if (getCurrentLoginResult(activity) != null) {
			triggerAutoLogin(activity, dhsdkCallback);
		} else {
			openLogin(activity, dhsdkCallback);
		}
	}

	@Override
	public void login(Activity activity, String logintype, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		// Guest sign-in needs no registered union, so it returns before the PlatformPrefs lookup.
		if ("guest".equals(logintype)) {
			guestLogin(activity, dhsdkCallback);
			return;
		}
		IDHPlatformUnion union = PlatformPrefs.getUnion(logintype);
		if (union == null) {
			// Request code 1 is the code that the login callbacks in this class test for success.
			dhsdkCallback.onDHSDKResult(1, 1, "no platform " + logintype);
		} else if ("dianhun".equals(logintype) || "esoul".equals(logintype)) {
			// the SDK's own accounts: their sign-in is the server's check
			unionImplLogin(union, activity, new ForwardingCallback(this, dhsdkCallback));
		} else {
			// Third-party types need their own login first and then a server-side verification in
			// ssoLoginCheck.
			ssoLogin(activity, dhsdkCallback, union);
		}
	}

	@Override
	public void openLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// No linked accounts are passed, so the dialog opens without a linked-account list.
		showSigninCrossDialog(mActivity, null, mDhsdkCallback);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mUnion != null) {
			mUnion.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed(Activity activity) {
		if (mUnion != null) {
			mUnion.onBackPressed(activity);
		}
	}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (mUnion != null) {
			mActivity = activity;
			mDhsdkCallback = dhsdkCallback;
			// mDhsdkCallback is set just above, so HideFloatCallback forwards this logout result
			// to the caller's callback.
			mUnion.logout(activity, new HideFloatCallback(this));
		} else {
			// Without a delegate, logout runs init instead. init stores the UnionResultCallback as
			// mDhsdkCallback, so dhsdkCallback is neither stored nor called on this path.
			init(activity, new UnionResultCallback(this));
		}
	}

	@Override
	public void realNameAuth(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (mUnion != null) {
			mUnion.realNameAuth(activity, dhsdkCallback);
		} else {
			dhsdkCallback.onDHSDKResult(22, 1, "not init platform");
		}
	}

	@Override
	public void checkRealName(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (mUnion != null) {
			mUnion.checkRealName(activity, dhsdkCallback);
		} else {
			dhsdkCallback.onDHSDKResult(31, 1, "not init platform");
		}
	}

	@Override
	public void onCreate(Activity activity) {
		if (mUnion != null) {
			mUnion.onCreate(activity);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		if (mUnion != null) {
			mUnion.onNewIntent(activity, intent);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if (mUnion != null) {
			mUnion.onRestart(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (mUnion != null) {
			mUnion.onStart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (mUnion != null) {
			mUnion.onResume(activity);
		}
		// The float ball follows the activity: it is shown on resume and hidden on pause and
		// destroy, and each of these does nothing unless showCenter holds.
		showFloat(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (mUnion != null) {
			mUnion.onPause(activity);
		}
		hideFloat(activity);
	}

	@Override
	public void onStop(Activity activity) {
		if (mUnion != null) {
			mUnion.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mUnion != null) {
			mUnion.onDestroy(activity);
		}
		hideFloat(activity);
		mActivity = null;
		// After the references are dropped here, any later call that reads mActivity or
		// mDhsdkCallback needs a new entry point to set them again.
		mDhsdkCallback = null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mUnion != null) {
			mUnion.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public Activity getActivity() {
		return mActivity;
	}

	@Override
	public IDHSDKCallback getDHSDKCallback() {
		return mDhsdkCallback;
	}

	@Override
	public void pay(Activity activity, final DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		if (mUnion != null) {
			mUnion.pay(activity, dhsdkPayInfo, dhsdkCallback);
		} else {
			dhsdkCallback.onDHSDKResult(2, 1, "init fail");
		}
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		if (mUnion != null) {
			mUnion.exit(activity, dhsdkCallback);
		} else {
			// Without a delegate, exit still reports success (result 0) for request 3, so the game
			// can quit.
			dhsdkCallback.onDHSDKResult(3, 0, "exit game");
		}
	}

	@Override
	public void openUserCenter(Activity activity) {
		if (mUnion != null) {
			mUnion.openUserCenter(activity);
		}
	}

	@Override
	public void showFloat(Activity activity) {
		// The overlay is only used when a delegate exists and the SDK reports a login. It is
		// attached and refreshed only when initOverlay returns true, and the click listener opens
		// the user center.
		if (showCenter()) {
			OverlayManager overlay = OverlayManager.getInstance(activity);
			overlay.setClickListener(activity, new UserCenterClickListener(this));
			if (overlay.initOverlay(activity)) {
				overlay.attach(activity);
				overlay.refresh();
			}
		}
	}

	@Override
	public void hideFloat(Activity activity) {
		if (showCenter()) {
			OverlayManager.getInstance(activity).hide();
		}
	}

	/**
	 * Hides the float ball once a logout (request 4) has succeeded.
	 */
	final void hideFloatBallAfterLogout(int requestCode, int resultCode) {
		// This reads mActivity, not an activity passed in, so it depends on the latest entry point
		// having set it.
		if (showCenter() && requestCode == 4 && resultCode == 0) {
			OverlayManager.getInstance(mActivity).hide();
		}
	}

	@Override
	public void querySkus(Activity activity, ArrayList<String> list, IDHSDKCallback dhsdkCallback) {
		if (mUnion != null) {
			mUnion.querySkus(activity, list, dhsdkCallback);
		}
	}

	/**
	 * 游客账号关联esoul
	 */
	private void guestLinkEsoul(Activity activity, IDHPlatformUnion union, IDHSDKCallback dhsdkCallback) {
		union.link(activity, "esoul", dhsdkCallback);
	}

	/**
	 * 游客账号关联点魂
	 */
	private void guestLinkDianhun(Activity activity, IDHSDKCallback dhsdkCallback) {
		mUnion.link(activity, "dianhun", dhsdkCallback);
	}

	private void loginLinkSso(Activity activity, IDHSDKCallback dhsdkCallback, IDHPlatformUnion union) {
		// This signs in to the target union first, and only a request 1 success moves on to
		// doLink. Any login failure is reported as a request 23 failure that carries the union's
		// result data.
		unionImplLogin(union, activity, new IDHSDKCallback() {

			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
				if (requestCode == 1 && resultCode == 0) {
					// Here "this" is the anonymous callback, which becomes the owner of the
					// link-result callback; that callback signs out of the union when the link
					// fails.
					doLink(activity, new DHPlatform2dhunion$20$1(this, union, activity, dhsdkCallback));
				} else {
					dhsdkCallback.onDHSDKResult(23, 1, resultData);
				}
			}
		});
	}

	private void triggerAutoLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
		// A successful auto login saves the result and shows the float ball. Any failure reaches
		// dhsdkCallback only through the sign-in dialog's own result.
		autoLogin(activity, new IDHSDKCallback() {
			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
				if (requestCode == 1 && resultCode == 0) {
					PlatformPrefs.saveLoginResult(activity, resultData);
					showFloat(activity);
					dhsdkCallback.onDHSDKResult(requestCode, resultCode, resultData);
				} else {
					openLogin(activity, dhsdkCallback);
				}
			}
		});
	}

	private void ssoLogin(Activity dhunionActivity, IDHSDKCallback dhunionCallback, IDHPlatformUnion union) {
		unionImplLogin(union, dhunionActivity, new IDHSDKCallback() {

			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String reslutData) {
				if (requestCode == 1 && resultCode == 0) {
					// On success, the platform's own result data is dropped; the caller receives
					// the login result from the server verification instead.
					ssoLoginCheck(dhunionActivity, dhunionCallback);
				} else {
					dhunionCallback.onDHSDKResult(1, 1, reslutData);
				}
			}
		});
	}

	private void checkRegistration(Activity activity, String accountid, IDHSDKCallback callback) {
		// This is the plain registration dialog, without the switch option that
		// checkRegistrationOrSwitch adds.
		RegistrationDialog dialog = RegistrationDialog.newInstance(accountid);
		dialog.setCallback(callback);
		dialog.showDialog(activity);
	}

	private void checkRegistrationOrSwitch(Activity activity, String accountid, IDHSDKCallback callback) {
		RegistrationDialog dialog = RegistrationDialog.newInstance(accountid, true);
		dialog.setCallback(callback);
		dialog.showDialog(activity);
	}

	/**
	 * The server's "result" field picks the outcome. A value of 1 stores the session and succeeds;
	 * 5 fails without a toast; 20 goes through the registration dialog first; any other value, or
	 * a response that does not parse, shows a toast and fails with the raw response.
	 */
	public void guestLogin(Activity activity, IDHSDKCallback callback) {
		DHAPI.quickSignin(activity, new DHHttpCallBack<String>(activity) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DHLogger.d("430000::SDK_CLIENT_LOGIN", DHErrorHandler.GameType.ERROR_SERVER,
						DHLogJson.Json().log("login success " + t).data("sub_event_id", "1").toJson());
				GuestLoginData data = DHJsonUtils.fromJson(t, GuestLoginData.class);
				if (data != null && data.data != null) {
					switch (data.result) {
					case 1:
						updateGuestLoginResult(activity, data);
						// updateGuestLoginResult has just pointed mLoginResult at the SDK
						// configuration's login object and filled it in, so this serializes the
						// new session.
						callback.onDHSDKResult(1, 0, DHJsonUtils.toJson(mLoginResult));
						break;
					case 5:
						callback.onDHSDKResult(1, 1, t);
						break;
					case 20:
						guestRegisterAndLogin(activity, callback, t, data);
						break;
					default:
						DHUIHelper.ShowToast(activity, DHResourceUtils.getString("dh_err_signin_fail", activity));
						callback.onDHSDKResult(1, 1, t);
						break;
					}
				} else {
					DHUIHelper.ShowToast(activity, DHResourceUtils.getString("dh_err_signin_fail", activity));
					callback.onDHSDKResult(1, 1, t);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DHLogger.e("430000::SDK_CLIENT_LOGIN", DHErrorHandler.GameType.ERROR_SERVER,
						DHLogJson.Json().log("login fail " + strMsg).data("sub_event_id", "1").toJson());
				DHUIHelper.showConnectionFailed(activity, strMsg);
				callback.onDHSDKResult(1, 1, strMsg);
			}
		});
	}

	private void guestRegisterAndLogin(Activity activity, IDHSDKCallback callback, String serverData, GuestLoginData logindata) {
		// The numeric account id becomes a string for the dialog. GuestLoginCallback commits the
		// stored session only when the dialog reports a request 1 success.
		checkRegistration(activity, "" + logindata.data.accountid, new GuestLoginCallback(this, activity, logindata, callback, serverData));
	}

	private void ssoLoginCheck(Activity activity, IDHSDKCallback callback) {
		int channelId = PlatformPrefs.getChannelId(activity);
		// The third argument is an empty string. A successful verification shows the float ball
		// before the serialized result is forwarded.
		DHPlatform.getInstance().getSDKCfg().verifyLogin(activity, channelId, "", new LoginResultListener() {
			@Override
			public void onResult(DHPlatformLoginResult dhsdkResult) {
				showFloat(activity);
				callback.onDHSDKResult(1, 0, DHJsonUtils.toJson(dhsdkResult));
			}

			@Override
			public void onFailed(int code, String message) {
				callback.onDHSDKResult(1, 1, message);
			}
		});
	}

	/**
	 * This builds the list of sign-in types. Oversea mode converts the ids through
	 * loginTypeChange; domestic mode uses the raw list and sets extra to "dianhun" when
	 * "dh_accounts" is true (the default). It then drops "guest", appends "taptap" when
	 * "use_taptap" is set, and either signs in directly or shows the dialog chosen by
	 * "dh_ui_type".
	 */
	private void showSigninCrossDialog(Activity activity, LinkedInfo[] linkedInfos, IDHSDKCallback callback) {
		String[] logintype = null;
		String extra = "";
		switch (mMode) {
		case OVERSEA:
			logintype = loginTypeChange(DHPlatform2dh.getInstance().logintype);
			extra = "";
			break;
		case DOMESTIC: {
			logintype = DHPlatform2dianhun.getInstance().logintype;
			boolean hasAccounts = DHFramework.getInstance().getConf(activity).DATA.getBoolean("dh_accounts", true);
			if (hasAccounts) {
				extra = "dianhun";
				break;
			}
			extra = "";
			break;
		}
		default:
			break;
		}
		if (logintype != null) {
			// The array is copied into an ArrayList because the list from Arrays.asList is
			// fixed-size, and removing through its iterator would throw
			// UnsupportedOperationException.
			ArrayList<String> list = new ArrayList<>(Arrays.asList(logintype));
			Iterator<String> it = list.iterator();
			while (it.hasNext()) {
				String type = it.next();
				if (type.equals("guest")) {
					it.remove();
				}
			}
			boolean hasTaptap = DHFramework.getInstance().getConf(activity).DATA.getBoolean("use_taptap", false);
			if (hasTaptap) {
				list.add("taptap");
			}
			logintype = list.toArray(new String[list.size()]);
			for (String type : logintype) {
				Log.d("logintype:" + type);
			}
			boolean hasGuest = DHFramework.getInstance().getConf(activity).DATA.getBoolean("dh_guest", true);
			Log.e("logintype:" + logintype.length);
			Log.d("hasGuest:" + hasGuest);
			// skip the dialog when there is only one way to sign in
			if (logintype.length == 1) {
				if (!hasGuest) {
					login(mActivity, logintype[0], callback);
					return;
				}
			} else {
				// With no types left, the code signs in with extra if guest is off and extra is
				// set, or signs in as guest if guest is on. With no types, no guest and an empty
				// extra, it falls through to the dialog with an empty list.
				if (logintype.length == 0 && !hasGuest && extra.length() != 0) {
					login(mActivity, extra, callback);
					return;
				}
				if (logintype.length == 0 && hasGuest) {
					login(mActivity, "guest", callback);
					return;
				}
			}
			// dh_ui_type selects the sign-in dialog layout
			int dhuiType = DHFramework.getInstance().getConf(activity).DATA.getInt("dh_ui_type", 0);
			if (dhuiType == 0) {
				DHSigninUnionDialog dialog = DHSigninUnionDialog.newInstance(logintype, extra, hasGuest);
				// Each dialog variant saves the login and shows the float ball on a request 1
				// success, then forwards every result to callback when callback is not null.
				dialog.setDHSDKCallback(1, new IDHSDKCallback() {
					@Override
					public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
						if (requestCode == 1 && resultCode == 0) {
							PlatformPrefs.saveLoginResult(activity, resultData);
							showFloat(activity);
						}
						if (callback != null) {
							callback.onDHSDKResult(requestCode, resultCode, resultData);
						}
					}
				});
				dialog.setLinkedAccount(linkedInfos);
				dialog.showDialog(activity, "dhunion_cross_dialog");
				return;
			}
			if (dhuiType == 1) {
				// The ui1 dialog takes no guest flag, so guest is added to its list as an ordinary
				// entry.
				if (hasGuest) {
					ArrayList<String> withGuest = new ArrayList<>(Arrays.asList(logintype));
					withGuest.add("guest");
					logintype = withGuest.toArray(new String[withGuest.size()]);
				}
				com.dh.platform.channel.dhunion.ui.ui1.DHSigninUnionDialog dialog = com.dh.platform.channel.dhunion.ui.ui1.DHSigninUnionDialog.newInstance(logintype);
				dialog.setDHSDKCallback(1, new IDHSDKCallback() {
					@Override
					public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
						if (requestCode == 1 && resultCode == 0) {
							PlatformPrefs.saveLoginResult(activity, resultData);
							showFloat(activity);
						}
						if (callback != null) {
							callback.onDHSDKResult(requestCode, resultCode, resultData);
						}
					}
				});
				dialog.setLinkedAccount(linkedInfos);
				dialog.showDialog(activity, "dhunion_cross_dialog");
				return;
			}
			if (dhuiType == 2) {
				// The ui2 dialog ignores the list built above and uses a fixed one, adding
				// "taptap" only when "taptap_client_id" is non-empty. It gets no linked-account
				// list, and it reads its configuration through mActivity.
				Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
				String client_id = bundle.getString("taptap_client_id");
				Log.d("dhuiType: 2 ");
				if (TextUtils.isEmpty(client_id)) {
					logintype = new String[] {"qq", "wechat"};
				} else {
					logintype = new String[] {"qq", "wechat", "taptap"};
				}
				com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog dialog = com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog.newInstance(logintype,
						false, hasGuest);
				dialog.setDHSDKCallback(1, new IDHSDKCallback() {
					@Override
					public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
						if (requestCode == 1 && resultCode == 0) {
							PlatformPrefs.saveLoginResult(activity, resultData);
							showFloat(activity);
						}
						if (callback != null) {
							callback.onDHSDKResult(requestCode, resultCode, resultData);
						}
					}
				});
				dialog.showDialog(activity, "dhunion_cross_dialog");
			}
			// A "dh_ui_type" other than 0, 1 or 2 shows no dialog and calls no callback.
			return;
		}
		// This line is reached only when mMode is neither OVERSEA nor DOMESTIC, so logintype is
		// still null.
		callback.onDHSDKResult(1, 1, "no logintype defined");
	}

	/**
	 * UnionResultCallback calls this with the linked accounts from queryLinkedInfo. The channel
	 * source matches showSigninCrossDialog, but without the taptap or guest additions, and every
	 * variant reports under request 23. For ui2, the sign-in dialog is reused with true as the
	 * second argument and no guest.
	 */
	final void showLinkDialog(Activity activity, LinkedInfo[] linkedInfos, IDHSDKCallback callback) {
		String[] channels = mMode == DOMESTIC ? DHPlatform2dianhun.getInstance().logintype
				: loginTypeChange(DHPlatform2dh.getInstance().logintype);
		ArrayList<String> list = new ArrayList<>();
		for (String type : channels) {
			if (!type.equals("guest")) {
				list.add(type);
			}
		}
		channels = list.toArray(new String[list.size()]);
		int dhuiType = DHFramework.getInstance().getConf(activity).DATA.getInt("dh_ui_type", 0);
		DHPlatformBaseDialog dialog;
		if (dhuiType == 1) {
			com.dh.platform.channel.dhunion.ui.ui1.DHLinkDialog d = com.dh.platform.channel.dhunion.ui.ui1.DHLinkDialog.newInstance(channels);
			d.setLinkedAccount(linkedInfos);
			dialog = d;
		} else if (dhuiType == 2) {
			com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog d = com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog.newInstance(channels, true, false);
			d.setLinkedAccount(linkedInfos);
			dialog = d;
		} else {
			DHLinkDialog d = DHLinkDialog.newInstance(channels);
			d.setLinkedAccount(linkedInfos);
			dialog = d;
		}
		dialog.setDHSDKCallback(23, callback);
		dialog.showDialog(activity, "dhunion_link_dialog");
	}

	/**
	 * A login without a token counts as none. As a side effect, a valid result is cached in
	 * mLoginResult, which later feeds doLink.
	 */
	private DHPlatformLoginResult getCurrentLoginResult(Activity activity) {
		DHPlatformLoginResult result = DHPlatform.getInstance().getSDKCfg().getLoginResult();
		if (result == null || DHTextUtils.isEmpty(result.token)) {
			return null;
		}
		mLoginResult = result;
		return result;
	}

	/**
	 * This sends the current session's accountid, token and memo, along with the channel id and
	 * the SDK configuration's "co" value, to the server. mLoginResult must already be set by
	 * getCurrentLoginResult or a guest login, or this call dereferences null.
	 */
	private void doLink(Activity activity, IDHSDKCallback callback) {
		DHAPI.guestLinkSso(activity, PlatformPrefs.getChannelId(activity), mLoginResult.accountid, mLoginResult.token, mLoginResult.memo,
				DHPlatform.getInstance().getSDKCfg().co, new DHHttpCallBack<String>(activity) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject jObj = DHJsonUtils.fromJson(t);
				// A response that does not parse as JSON keeps result at 0 and so ends in the
				// generic "dh_err_link" message.
				int result = 0;
				if (jObj != null) {
					result = jObj.optInt("result");
					if (result == 1) {
						int uid = jObj.optInt("uid");
						String uname = jObj.optString("uname");
						String token = jObj.optString("token");
						String memo = jObj.optString("memo");
						String loginType = jObj.optString("logintype");
						String region = jObj.optString("region");
						DHPlatformLoginResult loginResult = DHPlatform.getInstance().getSDKCfg().getLoginResult();
						// The shared login object is cleared and refilled in place. For a visitor
						// login, uname goes to mobileinfo and uid to guestid; otherwise uid 42
						// becomes accountid "42" and uname becomes account.
						loginResult.clear();
						loginResult.logintype = loginType;
						loginResult.token = token;
						loginResult.memo = memo;
						loginResult.region = region;
						if (loginType.equals("LoginType_Quick_Visitor")) {
							loginResult.mobileinfo = uname;
							loginResult.guestid = "" + uid;
						} else {
							loginResult.accountid = "" + uid;
							loginResult.account = uname;
						}
						callback.onDHSDKResult(23, 0, DHJsonUtils.toJson(loginResult));
						return;
					}
				}
				// map the server's error code to a message resource
				String name;
				// For example, a server result of -3 shows "dh_err_link_has_linked". Any value
				// outside -1 to -5 shows "dh_err_link", and the failure carries the raw response.
				switch (result) {
				case -5:
					name = "dh_err_link_to_max";
					break;
				case -4:
					name = "dh_err_link_has_account";
					break;
				case -3:
					name = "dh_err_link_has_linked";
					break;
				case -2:
					name = "dh_err_link_has_created";
					break;
				case -1:
					name = "dh_err_link_not_login";
					break;
				default:
					name = "dh_err_link";
					break;
				}
				DHUIHelper.ShowToast(activity, DHResourceUtils.getString(name, activity));
				callback.onDHSDKResult(23, 1, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DHUIHelper.showConnectionFailed(activity, strMsg);
				callback.onDHSDKResult(23, 1, strMsg);
			}
		});
	}

	/**
	 * Called after guest code 1 and by GuestLoginCallback after registration. Numeric fields are
	 * stored as strings, userinfo is kept as JSON or null, bindChannel as JSON or an empty string,
	 * and the whole result is saved to PlatformPrefs.
	 */
	final void updateGuestLoginResult(Activity activity, GuestLoginData logindata) {
		LoginData data = logindata.data;
		mLoginResult = DHPlatform.getInstance().getSDKCfg().getLoginResult();
		mLoginResult.clear();
		mLoginResult.accountid = "" + data.accountid;
		mLoginResult.account = data.account;
		mLoginResult.token = data.token;
		mLoginResult.accountview = data.accountview;
		mLoginResult.logintype = data.logintype;
		mLoginResult.mobileinfo = data.mobileinfo;
		mLoginResult.sign = data.sign;
		mLoginResult.region = data.region;
		mLoginResult.timestamp = "" + data.timestamp;
		mLoginResult.userinfo = data.userinfo == null ? null : DHJsonUtils.toJson(data.userinfo);
		mLoginResult.bindChannel = logindata.bindChannel == null ? "" : DHJsonUtils.toJson(logindata.bindChannel);
		PlatformPrefs.saveLoginResult(activity, DHJsonUtils.toJson(mLoginResult));
	}

	private void autoLogin(Activity activity, IDHSDKCallback callback) {
		DHPlatformLoginResult result = getCurrentLoginResult(activity);
		// A cached login with both a token and a timestamp succeeds at once, with no network call.
		// A token without a timestamp falls back to a new guest quick sign-in.
		if (result != null && !DHTextUtils.isEmpty(result.timestamp)) {
			callback.onDHSDKResult(1, 0, DHJsonUtils.toJson(result));
		} else {
			guestLogin(activity, callback);
		}
	}

	private void unionImplLogin(IDHPlatformUnion union, Activity activity, IDHSDKCallback callback) {
		// the union signing in becomes current, so that mUnion hands it the sign-in screen's result
		mUnion.updateUnion(union);
		union.login(activity, callback);
	}

	@Override
	public void queryLinkedInfo(Activity activity, IDHSDKCallback callback) {
		DHPlatformLoginResult result = getCurrentLoginResult(activity);
		if (result != null) {
			// The account id, token and region come from the cached session. Success (request 24,
			// result 0) is reported only when the response's "result" field is 1, and the raw JSON
			// is passed along for UnionResultCallback to parse.
			DHAPI.queryLinkedInfo(activity, result.accountid, result.token, result.region,
					new DHHttpCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					JSONObject jobj = DHJsonUtils.fromJson(t);
					if (jobj != null && jobj.optInt("result") == 1) {
						callback.onDHSDKResult(24, 0, t);
					} else {
						callback.onDHSDKResult(24, 1, t);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					callback.onDHSDKResult(24, 1, strMsg);
				}
			});
		} else {
			callback.onDHSDKResult(24, 1, "please login first");
		}
	}

	private void ssoRegisterAndLogin(Activity activity, IDHSDKCallback callback, String data, JSONObject jobj) {
		checkRegistrationOrSwitch(activity, jobj.optString("uid"), new LinkResultCallback(this, jobj, callback, activity, data));
	}

	private boolean isPureGuestLogin() {
		// This is true only for the quick-visitor login type; account linking uses it to take the
		// guest paths.
		return DHPlatform.getInstance().getSDKCfg().getLoginResult().logintype.equals("LoginType_Quick_Visitor");
	}

	private boolean showCenter() {
		return mUnion != null && DHPlatform.getInstance().getSDKCfg().isLogin();
	}

	/**
	 * The oversea types come as login type ids ("1" google, "2" facebook, ...); each becomes its
	 * channel name, ids without one are dropped, and esoul goes last.
	 */
	private String[] loginTypeChange(String[] logintype) {
		ArrayList<String> names = new ArrayList<>();
		// A null array is treated as empty. Only all-digit strings go through LoginType, so names
		// that are already strings pass through unchanged.
		for (String type : logintype == null ? new String[0] : logintype) {
			String name = type.matches("\\d+") ? new PlatformConstants.LoginType(Integer.parseInt(type)).getChannel() : type;
			if (name != null) {
				names.add(name);
			}
		}
		return DHTextUtils.sortOverseaLoginType(names.toArray(new String[names.size()]));
	}

	/**
	 * Static and shared: guestLogin writes it through updateGuestLoginResult and
	 * getCurrentLoginResult through the current login; doLink reads it.
	 */
	private static DHPlatformLoginResult mLoginResult;
}
