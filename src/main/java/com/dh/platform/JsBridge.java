/*
 * Object for a WebView's JavaScript, whose toString gives CDLAndroid. It lets SDK pages read login
 * state and config, store a login the page produced, log out, open mail, and step back or close.
 * Methods marked @JavascriptInterface are called on a WebView background thread, so those that
 * touch the activity or listener post to the UI thread. Results reach the page by loading a
 * javascript: URL that calls its onDHSDKResult, which needs the WebView passed to the constructor.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.listener.WebActionListener;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.plugin.DHPluginEntry;
import com.dh.server.entities.DHAppCfg;

import org.json.JSONObject;

public class JsBridge {

	/**
	 * The bridge's name, also returned to scripts by toString.
	 */
	public static final String JS_NAME = "CDLAndroid";
	
	/**
	 * Reported to pages by getSDKVersion; separate from the plugin's pluginVersion.
	 */
	public static final String VERSION = "2.2.0";
	
	/**
	 * Must be an Activity for logout, onBack, webClose and for saving a bound login; with any
	 * other context those steps are skipped.
	 */
	protected Context mContext;
	/**
	 * Null when built without a WebView; webViewLoad then loads nothing.
	 */
	protected WebView mWebView;
	/**
	 * May be null; onBack and webClose then do nothing.
	 */
	protected WebActionListener mWebInteraction;

	public JsBridge(@NonNull Context context) {
		this(context, null, null);
	}
	
	public JsBridge(@NonNull Context context,WebView webView) {
		this(context, webView, null);
	}
	
	public JsBridge(@NonNull Context context,WebActionListener webInteraction) {
		this(context, null, webInteraction);
	}

	/**
	 * The shorter constructors all end here, passing null for what they lack.
	 */
	public JsBridge(@NonNull Context context,WebView webView,WebActionListener webInteraction) {
		mContext = context;
		mWebView = webView;
		mWebInteraction = webInteraction;
	}

	/**
	 * Also exposed to scripts, so the page's object prints as CDLAndroid.
	 */
	@JavascriptInterface
	public String toString() {
		return JS_NAME;
	}
	
	@JavascriptInterface
	public String getSDKVersion() {
		return VERSION;
	}
	
	public void webViewLoad(String url){
		try {
			// A true result from DHUIHelper.showNetFailed skips the load.
			if (DHUIHelper.showNetFailed(mContext)) {
				return;
			}
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
		} catch (Exception e) {
			// Any failure is logged through DHException rather than thrown.
			new DHException(e).log();
		}
	}
	
	private String getJSCallback(String method, String data) {
		// JSONObject.quote wraps and escapes data as a JS string literal, so quotes or newlines
		// cannot break the script. Example: data ok gives javascript:onDHSDKResult("ok").
		return "javascript:" + method + "(" + JSONObject.quote(data) + ")";
	}
	private String getJSDefaultCallback(String data){
		return getJSCallback("onDHSDKResult", data);
	}



	@JavascriptInterface
	public boolean isSignin() {
		return DHPlatform.getInstance().getSDKCfg().isLogin();
	}


	@JavascriptInterface
	public String getAppConfig() {
		// A new DHAppCfg filled with four site URLs for this context, returned to the page as
		// JSON.
		DHAppCfg cfg = new DHAppCfg();
		cfg.userCenterSite = DHAppCfg.getCenterUrl(mContext);
		cfg.ForgePwdSite = DHAppCfg.getForgotPwdUrl(mContext);
		cfg.serviceAgreeSite = DHAppCfg.getTermsUrl(mContext);
		cfg.logSite = DHAppCfg.getLogUrl(mContext);
		return DHJsonUtils.toJson(cfg);
	}

	@JavascriptInterface
	public void logout() {
		if (!(mContext instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) mContext;
		// JavaScript calls arrive off the UI thread, so the logout starts from the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DHPlatform.getInstance().logout(activity, new IDHSDKCallback() {
					@Override
					public void onDHSDKResult(int requestCode, int resultCode, String data) {
						// The page receives only data; requestCode and resultCode go only to the
						// game.
						webViewLoad(getJSDefaultCallback(data));
						// The game hears of a logout made on the page as of its own.
						IDHSDKCallback game = DHPluginEntry.getInstance().getDHSDKCallback();
						if (game != null) {
							game.onDHSDKResult(requestCode, resultCode, data);
						}
					}
				});
			}
		});
	}


	@JavascriptInterface
	public String findSigninInfo() {
		// The stored login result in the text form its toString gives.
		return DHPlatform.getInstance().getSDKCfg().getLoginResult().toString();
	}

	@Deprecated
	@JavascriptInterface
	public boolean bindAccountResult(String account, String accountId, String guestId,
                                     String mobileInfo, String token, String loginType,
                                     String sign, String memo, String accountView,
                                     String userInfo) {
		// Passes an empty timestamp to the 11-argument overload.
		return bindAccountResult(account, accountId, guestId, mobileInfo, token, loginType, sign,
				memo, accountView, "", userInfo);
	}

	@JavascriptInterface
	@Deprecated
	public boolean bindAccountResult(String account, String accountId, String guestId,
                                     String mobileInfo, String token, String loginType,
                                     String sign, String memo, String accountView, String timestamp,
                                     String userInfo) {
		// Passes an empty extra to the 12-argument overload.
		return bindAccountResult(account, accountId, guestId, mobileInfo, token, loginType, sign,
				memo, accountView, timestamp, userInfo, "");
	}

	@JavascriptInterface
	public boolean bindAccountResult(String account, String accountId, String guestId,
                                                String mobileInfo, String token, String loginType,
                                                String sign, String memo, String accountView, String timestamp,
                                                String userInfo, String extra) {
		// The page's values are written onto the object getLoginResult returns.
		DHPlatformLoginResult result = DHPlatform.getInstance().getSDKCfg().getLoginResult();
		result.account = account;
		result.accountid = accountId;
		result.guestid = guestId;
		result.mobileinfo = mobileInfo;
		result.token = token;
		result.logintype = loginType;
		result.sign = sign;
		result.memo = memo;
		result.accountview = accountView;
		result.timestamp = timestamp;
		result.userinfo = userInfo;
		if (mContext instanceof Activity) {
			// Saved only with an Activity context; otherwise the fields are set but nothing is
			// saved.
			PlatformPrefs.saveLoginResult(mContext, result.toString());
		}
		// Tells the page whether the updated values count as a login.
		return result.isLogin();
	}

	@JavascriptInterface
	public boolean openEmail() {
		boolean ret = false;
		try {
			// Opens the default mail app. Any exception, such as no mail app, leaves ret false.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_EMAIL);
			mContext.startActivity(intent);
			ret = true;
		} catch (Exception e) {
			Log.v(e.getLocalizedMessage());
		}
		return ret;
	}
	
	@JavascriptInterface
	public void onBack(){
		Log.d("onBack");
		// Needs both a listener and an Activity; the listener then runs on the UI thread.
		if(mWebInteraction != null && mContext instanceof Activity){
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mWebInteraction.onBack();	
				}
			});
		}
		
	}
	
	@JavascriptInterface
	public void webClose(){
		Log.d("webClose");
		// Same conditions and thread as onBack.
		if(mWebInteraction != null && mContext instanceof Activity){
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mWebInteraction.webClose();	
				}
			});
		}
	}
	
}
