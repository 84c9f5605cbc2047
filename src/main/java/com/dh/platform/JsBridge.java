package com.dh.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.web.WebActionListener;

public class JsBridge {

	/**
	 * Also returned by toString, which scripts can call on the injected object.
	 */
	public static final String JS_NAME = "CDLAndroid";
	
	/**
	 * The bridge's own fixed version, separate from the union's sdkVersion.
	 */
	public static final String VERSION = "2.2.0";
	
	protected Context mContext;
	protected WebView mWebView;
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

	public JsBridge(@NonNull Context context,WebView webView,WebActionListener webInteraction) {
		mContext = context;
		mWebView = webView;
		mWebInteraction = webInteraction;
	}

	/**
	 * Exposed to JavaScript, so scripts calling toString() on the bridge get JS_NAME rather than
	 * the default object string.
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
			// Returns before loading when showNetFailed reports true. With a null WebView nothing
			// loads, and exceptions are logged rather than thrown.
			if (DHUIHelper.showNetFailed(mContext)) {
				return;
			}
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
		} catch (Exception e) {
			new DHException(e).log();
		}
	}
	
	private native String getJSCallback(String method, String data);
	private String getJSDefaultCallback(String data){
		// The default JavaScript callback is always named onDHSDKResult.
		return getJSCallback("onDHSDKResult", data);
	}



	@JavascriptInterface
	public boolean isSignin() {
		// Reads the login flag from the shared SdkConfig of the DHPlatform singleton.
		return DHPlatform.getInstance().getSDKCfg().isLogin();
	}


	@JavascriptInterface
	public native String getAppConfig();

	@JavascriptInterface
	public native void logout() ;


	@JavascriptInterface
	public native String findSigninInfo() ;

	@Deprecated
	@JavascriptInterface
	public boolean bindAccountResult(String account, String accountId, String guestId,
                                     String mobileInfo, String token, String loginType,
                                     String sign, String memo, String accountView,
                                     String userInfo) {
		// Passes empty strings for timestamp and userInfo to the 11-argument overload.
		return bindAccountResult(account, accountId, guestId, mobileInfo, token, loginType, sign,
				memo, accountView, "", "");
	}

	@JavascriptInterface
	@Deprecated
	public boolean bindAccountResult(String account, String accountId, String guestId,
                                     String mobileInfo, String token, String loginType,
                                     String sign, String memo, String accountView, String timestamp,
                                     String userInfo) {
		// Passes empty strings for userInfo and extra to the 12-argument native overload.
		return bindAccountResult(account, accountId, guestId, mobileInfo, token, loginType, sign,
				memo, accountView, timestamp, "", "");
	}

	@JavascriptInterface
	public native boolean bindAccountResult(String account, String accountId, String guestId,
                                                String mobileInfo, String token, String loginType,
                                                String sign, String memo, String accountView, String timestamp,
                                                String userInfo, String extra);

	@JavascriptInterface
	public boolean openEmail() {
		// Stays false when starting the email app throws, for example ActivityNotFoundException
		// when no such app exists.
		boolean ret = false;
		try {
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
		// Script calls arrive off the UI thread, so the listener is posted to the activity's UI
		// thread. Nothing happens without a listener or when the context is not an Activity.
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
		// Same rule as onBack: it needs both a listener and an Activity context, and it runs on
		// the UI thread.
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
