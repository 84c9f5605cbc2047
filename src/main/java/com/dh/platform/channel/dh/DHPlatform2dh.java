/*
 * Top-level platform union that sends a game's init, login, logout, exit, pay and SKU queries to
 * sub-unions, chosen by numeric login and pay type ids. Each entry point first stores the activity
 * and the game callback in mActivity and mDhsdkCallback. Helpers, dialogs and relay callbacks read
 * those fields later, so results reach the latest caller. init fixes the logintype and paytype
 * lists and starts each listed union. login either signs in through one union or shows a choice
 * dialog, and the chosen union becomes mCurrentUnion, which then receives lifecycle, logout and
 * exit calls. pay asks the server for a pay list first and falls back to the local paytype list.
 */
package com.dh.platform.channel.dh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.support.annotation.NonNull;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dh.entities.DHSigninInit;
import com.dh.platform.channel.dh.ui.DHPayListFragment;
import com.dh.platform.channel.dh.ui.DHSigninCrossDialog;
import com.dh.platform.channel.dh.ui.DHSigninHistoryDialog;
import com.dh.platform.channel.dh.widget.WebViewActivity;
import com.dh.platform.constants.PlatformConstants.LoginType;
import com.dh.platform.constants.PlatformConstants.PayType;
import com.dh.platform.entities.DHOverseaPayInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.platform.widget.overlay.OverlayManager;
import com.dh.server.DHUrl;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

public class DHPlatform2dh extends IDHPlatformUnion {
	/**
	 * When true, the sign-in choice dialog is shown even when only one login type is listed, and
	 * the dialog is told to offer a guest option.
	 */
	public boolean hasGuest;
	/**
	 * Login type ids as text, e.g. {"1","6"}. Each entry is parsed with Integer.valueOf, so each
	 * must be a numeric id. The field is null until init runs, and then login reports "no
	 * logintype defined".
	 */
	public String[] logintype;
	/**
	 * Pay type ids as text, parsed the same way. The first entry picks the union for querySkus and
	 * for a single local pay.
	 */
	public String[] paytype;
	/**
	 * Overwritten by each entry call and cleared in onDestroy.
	 */
	Activity mActivity;
	IDHSDKCallback mDhsdkCallback;
	/**
	 * Sub-union in use, set through updateUnion (e.g. by singleLogin). Lifecycle calls, logout and
	 * exit go to it, and querySkus uses it when no pay type is listed.
	 */
	public IDHPlatformUnion mCurrentUnion;
	private DHSigninCrossDialog mCrossDialog;

	private DHPlatform2dh() {
	}

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static DHPlatform2dh mDHPlatform2Dh = new DHPlatform2dh();

	public static DHPlatform2dh getInstance() {
		return mDHPlatform2Dh;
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
	public String sdkVersion() {
		return "1.0";
	}

	@Override
	public void updateUnion(IDHPlatformUnion union) {
		mCurrentUnion = union;
	}

	/**
	 * Asks the pay-type URL for this game's pay types and saves the raw response through
	 * DHSigninInit. "gameid" is sent as appId:actionType, e.g. 1001:1 for an appId of 1001 from
	 * init. On failure nothing is saved.
	 */
	private void fetchPayType(int appId, int actionType) {
		ConcurrentHashMap<String, String> param = new ConcurrentHashMap<String, String>(2);
        param.put("actiontype", "1");
        param.put("gameid", appId+":"+actionType);
        DHHttpUtils.get(mActivity,DHUrl.payTypeUrl(mActivity), param, new DHHttpCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(t);
				new DHSigninInit().savePayTypes(DHPlatform2dh.this.mActivity, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
        	
        }, 3, 1);
	}
	
	/**
	 * Fetches the app config and saves it under appId. A response that parses to null saves
	 * nothing.
	 */
	private void fetchLoginType(final int appId){
		Log.i("use config url : " + DHUrl.appDomesticUrl(mActivity));
		DHHttpUtils.get(mActivity, DHUrl.appCfgUrl(mActivity),
				null, new DHHttpCallBack<String>(mActivity, false, false){
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DHSigninInit init = DHJsonUtils.fromJson(t, DHSigninInit.class);
						if(init!=null)
							init.saveInitInfo(DHPlatform2dh.this.mActivity, appId);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				}, 3, 1);
	}

	private int mol_open_lever = -1;
	private boolean showCenter = true;
	/**
	 * Platform name from PlatformPrefs, set in init. It is "" before that, so every float-ball
	 * call does nothing until init has run.
	 */
	private String channel = "";

	/**
	 * Attaches the float ball only for a successful login (what 1, result 0) on the "dh" platform;
	 * other results leave it alone.
	 */
	final void showFloatBallAfterLogin(int whatCode, int resultCode){
		if (showCenter() && whatCode == 1 &&
				resultCode == 0){
			OverlayManager.getInstance(mActivity).attach(mActivity);
		}
	}

	/**
	 * Mirror of showFloatBallAfterLogin for a successful logout (4, 0).
	 */
	private void hideFloatBallAfterLogout(int whatCode, int resultCode){
		if (showCenter() && whatCode == 4 &&
				resultCode == 0){
			OverlayManager.getInstance(mActivity).hide();
		}
	}

	@Override
	public void pay(final Activity activity, final DHPlatformPayInfo dhsdkPayInfo, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		DHPlatform.getInstance().getSDKCfg().fetchPayList(activity, dhsdkPayInfo, new DHHttpCallBack<String>(activity,false){

			@Override
			public void onSuccess(String result) {
				Log.d(result);
				Gson gson = new Gson();
				try {
				DHOverseaPayInfo payinfo = gson.fromJson(result, DHOverseaPayInfo.class);
				if (payinfo!= null && payinfo.payList!= null && payinfo.payList.size() > 0) {
					// Sorted ascending by each item's sort value, so the list and the single-item
					// choice follow the server's order.
					Collections.sort(payinfo.payList, new ComparatorPayItem());
					if (payinfo.payList.size()!=1) {
						String[] paylist = new String[payinfo.payList.size()];
						for (int i=0;i<payinfo.payList.size();i++) {
							paylist[i] = payinfo.payList.get(i).payName;
						}
						showPayList(activity, dhsdkPayInfo, paylist, payinfo, dhsdkCallback);
					} else {
						if (payinfo.payList.get(0).typeId == 0) {
							// For a native item, payName doubles as the channel name used to look
							// up the union.
							IDHPlatformUnion payUnion = PlatformPrefs.getUnionByChannel(payinfo.payList.get(0).payName);
							if (payUnion!=null) {
								payUnion.pay(activity, dhsdkPayInfo, dhsdkCallback);
							}
						} else {
							payWeb(activity, dhsdkPayInfo, payinfo.payList.get(0));
						}
					}
				} else {
					Log.d("DHOverseaPayInfo payInfo is null");
					payOld(activity, dhsdkPayInfo, dhsdkCallback);
				}
				} catch (JsonSyntaxException e) {
					Log.d("json error "+e.toString());
					payOld(activity, dhsdkPayInfo, dhsdkCallback);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				payOld(activity, dhsdkPayInfo, dhsdkCallback);
			}
			
		});
	}
	
	/**
	 * Opens a web pay method's link with the order details appended; DHPayWebDialog's result 100
	 * with "success" reports (2, 0).
	 */
	public void payWeb(Activity activity, final DHPlatformPayInfo dhsdkPayInfo, DHOverseaPayInfo.PayItem item) {
		// Each value is appended with "&", so item.linkUrl is expected to already carry a query
		// part. sign, Ip and cpOrderId go out empty.
		String linkUrl = item.linkUrl
				+ "&token=" + enc(CacheManager.getString("token"))
				+ "&areaId=" + enc(dhsdkPayInfo.getAreaId())
				+ "&userId=" + enc(dhsdkPayInfo.getUid())
				+ "&userName=" + enc(dhsdkPayInfo.getUname())
				+ "&roleId=" + enc(dhsdkPayInfo.getRoleId())
				+ "&proId=" + enc(dhsdkPayInfo.getProId())
				+ "&proName=" + enc(dhsdkPayInfo.getProName())
				+ "&price=" + enc(dhsdkPayInfo.getPrice())
				+ "&memo=" + enc(dhsdkPayInfo.getMemo())
				+ "&remark=" + enc(dhsdkPayInfo.getRemark())
				+ "&channel=" + enc(PlatformPrefs.getChannel(DHPlatform2dh.this.getActivity()))
				+ "&proNum=" + enc(dhsdkPayInfo.getProNum())
				+ "&gameId=" + enc(CacheManager.getString("dh_appId"))
				+ "&region=" + enc(dhsdkPayInfo.getRegion())
				+ "&country=vietnam"
				+ "&currency=" + enc(dhsdkPayInfo.getCurrency())
				+ "&sign="
				+ "&Ip="
				+ "&platformId=1"
				+ "&sdkMemo=" + enc(dhsdkPayInfo.getSdk_memo())
				+ "&cpOrderId="
				;
		final DHPayWebDialog dialog = DHPayWebDialog.newInstance(linkUrl);
		dialog.showDialog(DHPlatform2dh.this.getActivity(), "hpay");
		// Results go to mDhsdkCallback, which pay set to the game's callback.
		dialog.setDHSDKCallback(new IDHSDKCallback() {
			
			@Override
			public void onDHSDKResult(int whatCode, int resultCode, String msg) {
				Log.d("result "+whatCode+" "+resultCode+"  "+msg);
				// e.g. (x, PAY_RESULT, "pay success") gives (2, 0, msg). (x, PAY_RESULT, "cancel")
				// gives (2, 1, "pay error cancel"), and so does any other result code. The dialog
				// is dismissed in every case.
				if (resultCode == DHPayWebDialog.PAY_RESULT) {
					if (msg.contains("success")) {
						if (mDhsdkCallback!=null) {
							mDhsdkCallback.onDHSDKResult(2, 0, msg);
						}
					} else {
						if (mDhsdkCallback!=null) {
						mDhsdkCallback.onDHSDKResult(2, 1, "pay error "+msg);
						}
					}
				} else {
					if(mDhsdkCallback!=null) {
					mDhsdkCallback.onDHSDKResult(2, 1, "pay error "+msg);
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Orders pay items ascending by sort, e.g. sort 2 before 5.
	 */
	public class ComparatorPayItem implements Comparator<DHOverseaPayInfo.PayItem> {

		@Override
		public int compare(DHOverseaPayInfo.PayItem lhs, DHOverseaPayInfo.PayItem rhs) {
			return lhs.sort - rhs.sort;
		}
		
	}

	/**
	 * paylist holds either server pay names with oPayInfo set (from pay) or local type ids with
	 * oPayInfo null (from payAll). When newInstance gives null, nothing is shown.
	 */
	private void showPayList(final Activity activity, final DHPlatformPayInfo dhsdkPayInfo, String[] paylist, final DHOverseaPayInfo oPayInfo, final IDHSDKCallback dhsdkCallback) {
		DHPayListFragment mPayListDialog = DHPayListFragment.newInstance(paylist);
		if(mPayListDialog!=null) {
		mPayListDialog.setPayInfo(dhsdkPayInfo);
		mPayListDialog.setCallback(dhsdkCallback);
		mPayListDialog.setOPayInfo(oPayInfo);
		mPayListDialog.showDialog(activity);
		}
	}
	
	/**
	 * Maps a pay type id to its channel name through PayType, then to the registered union. The
	 * result is null when no union is registered for that channel.
	 */
	private IDHPlatformUnion getPayUnion(int payId) {
		PayType pay = new PayType(payId);
		String channel = pay.getChannel();
		return PlatformPrefs.getUnionByChannel(channel);
	}
	
	private IDHPlatformUnion getLoginUnion(int loginId) {
		LoginType login = new LoginType(loginId);
		String channel = login.getChannel();
		return PlatformPrefs.getUnionByChannel(channel);
	}

	/**
	 * The first listed pay type's union wins over mCurrentUnion; e.g. paytype {"3","5"} asks type
	 * 3's union. With neither, it reports (20, 1).
	 */
	@Override
	public void querySkus(Activity activity,
			ArrayList<String> productIdsList, IDHSDKCallback dhsdkCallback) {
		IDHPlatformUnion union = mCurrentUnion;
		if (paytype != null && paytype.length > 0) {
			union = getPayUnion(Integer.valueOf(paytype[0]));
		}
		if (union != null) {
			union.querySkus(activity, productIdsList, dhsdkCallback);
		} else {
			dhsdkCallback.onDHSDKResult(20, 1, "fail to init platform");
		}
	}

	/**
	 * With a current union, the exit goes through it and its result is relayed to the game;
	 * without one, the game is told (3, 0) at once.
	 */
	void doExit(){
		if (mCurrentUnion!=null) {
			mCurrentUnion.exit(mActivity, new IDHSDKCallback() {
				@Override
				public void onDHSDKResult(int whatCode, int resultCode,
						String msg) {
					if (mDhsdkCallback != null) {
						mDhsdkCallback.onDHSDKResult(whatCode, resultCode, msg);
					}
				}
			});
		} else {
			mDhsdkCallback.onDHSDKResult(3, 0, "exit game");
		}
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// Not cancelable, so the user must press a button. OK leads to doExit through
		// DHPlatform2dh$10; cancel reports (3, 1) through DHPlatform2dh$11.
		new AlertDialog.Builder(activity)
				.setTitle(DHResourceUtils.getString("dh_platform_exit_title", activity))
				.setMessage(DHResourceUtils.getString("dh_platform_exit_message", activity))
				.setCancelable(false)
				.setPositiveButton(DHResourceUtils.getString("dh_platform_exit_ok", activity), new DHPlatform2dh$10(this))
				.setNegativeButton(DHResourceUtils.getString("dh_platform_exit_cancel", activity), new DHPlatform2dh$11(this, dhsdkCallback))
				.show();
	}

	/**
	 * Hides the float ball after a successful logout, then relays the result to the game.
	 */
	private class LogoutCallback implements IDHSDKCallback {

		@Override
		public void onDHSDKResult(int whatCode, int resultCode, String msg) {
			hideFloatBallAfterLogout(whatCode, resultCode);
			if (mDhsdkCallback != null) {
				mDhsdkCallback.onDHSDKResult(whatCode, resultCode, msg);
			}
		}
		
	}

	/**
	 * Login and pay types come from the settings ("dh_logintype", "dh_paytype", comma lists of type
	 * ids), replaced by what the server gave last time; the server is asked again for next time.
	 */
	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		Bundle data = DHFramework.getInstance().getConf(activity).DATA;
		// The local lists are read first so that the server lists, when non-empty, overwrite them.
		initLoginTypeFromLocal(data);
		initPayTypeFromLocal(data);
		initLoginTypeFormServer(DHSigninCfg.queryOauthValue(activity));
		initPayTypeFromServer(DHSigninCfg.queryPayType(activity));
		hasGuest = data.getBoolean("dh_guest", false);
		mol_open_lever = data.getInt("mol_open_lever", -1);
		channel = PlatformPrefs.getPlatformName(activity);
		// Bundle.getInt gives 0 when "dh_appId" is missing.
		int appId = data.getInt("dh_appId");
		fetchLoginType(appId);
		fetchPayType(appId, 1);
		OverlayManager.getInstance(activity).setClickListener(activity, new DHPlatform2dh$1(this));
		// Runs after the type lists are final, so only the types in the final lists start a union.
		// Their results are only logged.
		initLoginChannels();
		initPay();
		// Success is reported right away; the unions' own init and the two fetches are not
		// awaited.
		callbackOk(0, "init success");
	}

	/**
	 * After an esoul sign-in, the kept account signs in again once a countdown ends, unless the
	 * user changes account; otherwise (and on change or failure) the sign-in choice.
	 */
	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		int last = PlatformPrefs.getLoginType(activity);
		// The history path needs the last login type to be LOGIN_TYPE_6 and that type still
		// listed; e.g. a last type of 6 with logintype {"1","2"} goes to chooseLogin.
		if (last == LoginType.LOGIN_TYPE_6 && logintype != null && Arrays.asList(logintype).contains(String.valueOf(last))) {
			DHSigninHistoryDialog dialog = DHSigninHistoryDialog.newInstance(last);
			dialog.setDHSDKCallback(1, new HistoryLoginCallback());
			dialog.showDialog(activity, DHSigninCfg.TAG_HISTORY_DIALOG);
		} else {
			chooseLogin();
		}
	}

	/**
	 * No types gives (1, 1). One type without a guest option goes straight to that union. Anything
	 * else shows the choice dialog.
	 */
	private void chooseLogin() {
		if (logintype == null || logintype.length == 0) {
			callbackFail(1, "no logintype defined");
		} else if (logintype.length == 1 && !hasGuest) {
			singleLogin(Integer.valueOf(logintype[0]));
		} else {
			showSigninCrossDialog();
		}
	}

	private class HistoryLoginCallback implements IDHSDKCallback {

		@Override
		public void onDHSDKResult(int whatCode, int resultCode, String msg) {
			if (resultCode == 0) {
				// A success goes through the same relay as any login, so the float ball appears.
				new DHPlatform2dh$6(DHPlatform2dh.this).onDHSDKResult(whatCode, resultCode, msg);
			} else {
				chooseLogin();
			}
		}
	}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// With no current union, it signs out of the union for the last saved login type.
		if (mCurrentUnion != null) {
			mCurrentUnion.logout(activity, new LogoutCallback());
		} else {
			singleLogout(PlatformPrefs.getLoginType(activity));
		}
	}
	
	private void initLoginChannels() {
		// logintype is non-null here because typesOf gives an empty array when the setting is
		// missing. Types that have no union are skipped.
		for (String type : logintype) {
			IDHPlatformUnion union = getLoginUnion(Integer.valueOf(type));
			if (union != null) {
				union.init(mActivity, new DHPlatform2dh$4(this));
				union.initLogin(mActivity, new DHPlatform2dh$5(this));
			}
		}
	}
	
	/**
	 * An empty saved value keeps the local list; e.g. "1,6" becomes {"1","6"}. queryOauthValue
	 * returns "" when nothing is saved, so types is not null here.
	 */
	private void initLoginTypeFormServer(@NonNull String types) {
		if (types.length() > 0) {
			logintype = types.split(",");
		}
	}
	
	/**
	 * Each listed pay type with a union is prepared for paying; results are only logged.
	 */
	private void initPay() {
		for (String type : paytype) {
			IDHPlatformUnion union = getPayUnion(Integer.valueOf(type));
			if (union != null) {
				union.initPay(mActivity, new DHPlatform2dh$7(this));
			}
		}
	}
	
	private void initPayTypeFromLocal(Bundle bundle) {
		paytype = typesOf(bundle.get("dh_paytype"));
	}
	
	private void initPayTypeFromServer(String types) {
		if (types.length() > 0) {
			paytype = types.split(",");
		}
	}
	
	private void initLoginTypeFromLocal(Bundle bundle) {
		logintype = typesOf(bundle.get("dh_logintype"));
	}

	/**
	 * A setting "1,2,6" gives {"1","2","6"}; a lone number comes as an int, so it is read as text.
	 */
	private static String[] typesOf(Object setting) {
		return setting == null ? new String[0] : String.valueOf(setting).split(",");
	}
	
	/**
	 * Lifecycle calls reach only mCurrentUnion and do nothing before one is chosen.
	 */
	@Override
	public void onCreate(Activity activity) {
		if (mCurrentUnion!=null) {
			mCurrentUnion.onCreate(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if(mCurrentUnion!=null) {
			mCurrentUnion.onRestart(activity);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		if(mCurrentUnion!=null) {
			mCurrentUnion.onNewIntent(activity, intent);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (mCurrentUnion!=null) {
			mCurrentUnion.onStart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		// The float ball is shown before the union's own onResume runs.
		showFloat(activity);
		if(mCurrentUnion!=null){
			mCurrentUnion.onResume(activity);
		}
	}

	@Override
	public void showFloat(Activity activity) {
		// Shown only on the "dh" platform while a user is logged in. The click listener is set
		// again for this activity before attaching.
		if (showCenter() && PlatformPrefs.isLoggedIn(activity)) {
			OverlayManager.getInstance(activity).setClickListener(activity, new DHPlatform2dh$1(this));
			OverlayManager.getInstance(activity).attach(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		// The float ball is hidden before the union's own onPause runs.
		hideFloat(activity);
		if (mCurrentUnion!=null) {
			mCurrentUnion.onPause(activity);
		}
	}

	@Override
	public void hideFloat(Activity activity) {
		if(showCenter()) {
			OverlayManager.getInstance(activity).hide();
		}
	}
	
	/**
	 * True only on the "dh" platform.
	 */
	private boolean showCenter() {
		return showCenter && "dh".equals(channel);
	}

	@Override
	public void onStop(Activity activity) {
		if(mCurrentUnion!=null) {
			mCurrentUnion.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {

		if(mCurrentUnion!=null){
			mCurrentUnion.onDestroy(activity);
		}

		// After this, callbackOk and callbackFail report nothing until an entry call stores a new
		// callback.
		mActivity = null;
		mDhsdkCallback = null;
		mCrossDialog = null;
		showCenter = true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if(mCurrentUnion!=null) {
			mCurrentUnion.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	private void showSigninCrossDialog() {
		// Offers the listed login types, plus guest when hasGuest is true. Results go through the
		// login relay.
		mCrossDialog = DHSigninCrossDialog.newInstance(logintype, hasGuest);
		mCrossDialog.setDHSDKCallback(1, new DHPlatform2dh$6(this));
		mCrossDialog.showDialog(mActivity, DHSigninCfg.TAG_CROSS_DIALOG);
	}
	
	private void singleLogin(int loginId) {
		IDHPlatformUnion union = getLoginUnion(loginId);
		if (union == null) {
			callbackFail(1, "no login union for " + loginId);
			return;
		}
		// Set before login, so lifecycle, logout and exit calls made during the sign-in already
		// reach this union.
		updateUnion(union);
		union.login(mActivity, new DHPlatform2dh$6(this));
	}
	
	/**
	 * Only called with exactly one pay type. The union reports straight to the game callback.
	 */
	private void singlePay(DHPlatformPayInfo param) {
		IDHPlatformUnion union = getPayUnion(Integer.valueOf(paytype[0]));
		if (union == null) {
			callbackFail(2, "no pay union for " + paytype[0]);
			return;
		}
		union.pay(mActivity, param, mDhsdkCallback);
	}

	/**
	 * With no union of that login type (none signed in yet) there is nothing to sign out of: (4, 0).
	 */
	private void singleLogout(int logoutId) {
		IDHPlatformUnion union = getLoginUnion(logoutId);
		if (union == null) {
			new LogoutCallback().onDHSDKResult(4, 0, "logout");
			return;
		}
		union.logout(mActivity, new LogoutCallback());
	}

	@Override
	public void openUserCenter(Activity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("dh_web_url", DHUrl.userCenterUrl(activity));
		activity.startActivity(intent);
	}
	
	/**
	 * Lists the local type ids with no server pay info.
	 */
	private void payAll(DHPlatformPayInfo param) {
		showPayList(mActivity, param, paytype, null, mDhsdkCallback);
	}
	
	/**
	 * Same three-way choice as chooseLogin: no types gives (2, 1), one pays directly, and more
	 * show the list.
	 */
	private void payOld(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		if (paytype == null || paytype.length == 0) {
			callbackFail(2, "no paytype defined");
		} else if (paytype.length == 1) {
			singlePay(dhsdkPayInfo);
		} else {
			payAll(dhsdkPayInfo);
		}
	}

	/**
	 * A web-pay link value, URL-encoded (memo is JSON).
	 */
	private static String enc(Object value) {
		// String.valueOf turns a null field into "null". e.g. "a b&c" becomes "a+b%26c". Java
		// always supports UTF-8, so the raw fallback is not reached in practice.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	/**
	 * Result 1 means failure and 0 means success; both are dropped when no game callback is
	 * stored.
	 */
	private void callbackFail(int whatCode, String resultMsg) {
		if (mDhsdkCallback != null) {
			mDhsdkCallback.onDHSDKResult(whatCode, 1, resultMsg);
		}
	}
	
	private void callbackOk(int whatCode, String resultMsg) {
		if (mDhsdkCallback != null) {
			mDhsdkCallback.onDHSDKResult(whatCode, 0, resultMsg);
		}
	}
	 
}
