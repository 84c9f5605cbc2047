/*
 * Builds and sends the SDK's account requests through the get and post helpers it inherits:
 * password login and sign-up, guest login and linking, token checks and refresh, and social-id
 * lookups. Password flows take two requests. requestEncryptedPassword fetches an RSA public key
 * and encrypts the MD5 of the password. The login or sign-up call then sends that result with the
 * cookie store kept from the key request. Other requests start from guestParams, extended by
 * sessionParams or jsonParams, and getMode picks the China or overseas endpoint where both exist.
 */
package com.dh.server.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHSecurityUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.server.DHUrl;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class APIHelper extends ServerUtils {
	/**
	 * Created eagerly and shared, so the cookieStore field below is common to every caller of
	 * getInstance.
	 */
	private static APIHelper instance = new APIHelper();
	private APIHelper(){}
	public static APIHelper getInstance(){return instance;}

	/**
	 * Returns strRegion unchanged unless it is null or empty. In that case it returns the numeric
	 * mode from getMode as text.
	 */
	public static String getRegion(Context context, String strRegion) {
		StringBuilder sb = new StringBuilder();
		if (  TextUtils.isEmpty(strRegion) ) {
			sb.append( getMode(context) );
		}else{
			sb.append(strRegion);
		}
		return sb.toString();
	}

	/**
	 * Set by each requestEncryptedPassword call and passed to the request that follows it, and
	 * also to historySignin. It stays null until a key request has run on a DefaultHttpClient.
	 */
	private CookieStore cookieStore = null;//返回cookit


	/**
	 * Fetches the public key from DHUrl.rsaUrl. On success it passes the hex-encoded encrypted
	 * password to callback; failures from the request, the key parsing or the encryption all reach
	 * callback.onFailure.
	 */
	private CookieStore requestEncryptedPassword(Context context, final String pwd, final DHHttpCallBack<String> callback) {
		HttpClient httpClient = get(context, DHUrl.rsaUrl(context), null, new DHHttpCallBack() {
			@Override
			public void onSuccess(Object t) {
					handlePublicKey((String) t);
			}

			public void handlePublicKey(String t) {
				super.onSuccess(t);
				PublicKey publicKey = APIHelper.parsePublicKey(t);
				// A key that fails to parse skips encryption. Either kind of null then goes to
				// onFailure below with errorNo -1 and the raw key response as the message.
				String encryPwd = publicKey != null ? encryptPassword(pwd, publicKey) : null;
				if (encryPwd != null) {
					callback.onSuccess(encryPwd);
				} else
					onFailure(null, -1, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.onFailure(t, errorNo, strMsg);
			}
		}, DHHttpUtils.DEFAULT_TIMEOUT);
		// Only a DefaultHttpClient exposes its cookie store here. With any other client, or a null
		// one, cookieStore keeps its previous value.
		if (httpClient!=null&&(httpClient instanceof DefaultHttpClient)){
			cookieStore =((DefaultHttpClient) httpClient).getCookieStore();
		}
		return cookieStore;
	}
	/**
	 * Path: password, then its MD5 string, then bytes, then RSA with padding, then a hex string.
	 * Returns null when the RSA step returns null.
	 */
	private static String encryptPassword(String pwd, PublicKey publicKey) {
		String md5 = DHSecurityUtils.getMd5(pwd);
		byte[] encryptFstData = DHSecurityUtils.RSAUtils.encryptDataWithPadding(DHTextUtils.stringToByte(md5), publicKey);
		if (encryptFstData == null) {
			return null;
		}
		return DHTextUtils.byteToHexString(encryptFstData);
	}
	
	public void quickSignin(Context context, DHHttpCallBack<?> callBack) {
		int mode = getMode(context);
		// Modes other than MODE_OVERSEA and MODE_CHINA send nothing, and callBack is never called.
		switch (mode){
		case DHAPPUtils.MODE_OVERSEA:
			guestSignin(context,callBack);
			break;
		case DHAPPUtils.MODE_CHINA:
			domesticGuestSignin(context,callBack);
			break;
		}
	}

	//登入接口
	public <T> void signin(final Context context, final String username, final String password, final DHHttpCallBack<T> callback) {
		// The dialog is dismissed on each exit: login success, login failure and key-request
		// failure.
		final DHLoadingDialog dialog = new DHLoadingDialog(context);
		dialog.showDialog();
		requestEncryptedPassword(context, password, new DHHttpCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleEncryptedPassword((String) t);
			}

			public void handleEncryptedPassword(String t) {
				super.onSuccess(t);
				// Bundle.getInt returns 0 for a missing dh_channelId, so channel is then sent as
				// "0".
				Bundle meta = DHFramework.getInstance().getConf(context).DATA;
				ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
				params.put("type", "checklogin");
				params.put("username", username);
				params.put("userpwd", t);
				params.put("appid", getAppId(context)+"");
				params.put("referrer_url", "");
				params.put("channel", meta.getInt("dh_channelId") + "");
				get(context, DHUrl.signinUrl(context), params, new DHHttpCallBack<T>() {
					@Override
					public void onSuccess(T t) {
						super.onSuccess(t);
						dialog.dismissDialog();
						callback.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismissDialog();
						callback.onFailure(t, errorNo, strMsg);
					}
				},cookieStore);
			}
			// Reached when the key request fails or when handlePublicKey cannot produce an
			// encrypted password; the login request is then never sent.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismissDialog();
				callback.onFailure(t, errorNo, strMsg);
			}
		});
	}

	//注册接口
	public <T> void signup(final Context context, final String username, final String password,
								DHHttpCallBack<T> callback) {
		final DHLoadingDialog loadingDialog = new DHLoadingDialog(context);
		loadingDialog.showDialog();
		requestEncryptedPassword(context, password, new DHHttpCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleEncryptedPassword((String) t);
			}
			public void handleEncryptedPassword(String t) {
				super.onSuccess(t);
				ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
				params.put("action", "regaccount");
				params.put("accountName", username);
				params.put("accountPwd", t);
				// The same encrypted value fills both the password and its confirmation, so this
				// check always sees them match.
				params.put("accountPwdcheck", t);
				params.put("appid", getAppId(context)+"");
				Bundle meta = DHFramework.getInstance().getConf(context).DATA;
				// A missing dh_regCode makes the concatenation send the text "null".
				params.put("inviteCode", meta.getString("dh_regCode")+"");
				params.put("mobileInfo", DHDeviceUtils.getDeviceMD5(context));
				params.put("channel", meta.getInt("dh_channelId")+"");
				get(context, DHUrl.signupUrl(context), params, new DHHttpCallBack<T>() {
							@Override
							public void onSuccess(T t) {
								super.onSuccess(t);
								loadingDialog.dismissDialog();
								callback.onSuccess(t);
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								loadingDialog.dismissDialog();
								callback.onFailure(t, errorNo, strMsg);
							}
						},cookieStore);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismissDialog();
				callback.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	//游客关联注册接口
	public <T> void guestLinkSignup(final Context context, final String username, final String password,
										 DHHttpCallBack<T> callback) {
		final DHLoadingDialog loadingDialog = new DHLoadingDialog(context);
		loadingDialog.showDialog();
		requestEncryptedPassword(context, password, new DHHttpCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleEncryptedPassword((String) t);
			}

			public void handleEncryptedPassword(String t) {
				super.onSuccess(t);
				Bundle meta = DHFramework.getInstance().getConf(context).DATA;
				ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
				params.put("action", "regaccountbind");
				params.put("appid", getAppId(context)+"");
				params.put("inviteCode", meta.getString("dh_regCode")+"");
				params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(context));
				params.put("accountName", username);
				params.put("accountPwd", t);
				params.put("accountPwdcheck", t);
				params.put("channel", meta.getInt("dh_channelId")+"");
				// Unlike plain sign-up, linking a guest also sends the main and second channel
				// ids, each 0 when absent from the meta-data.
				params.put("mainChannel", meta.getInt("dh_mainchannel")+"");
				params.put("secondChannel", meta.getInt("dh_secochannel")+"");
				// This request uses post, not get, against the same sign-up URL, and reuses the
				// shared cookie store.
				post(context, DHUrl.signupUrl(context), params, new DHHttpCallBack<T>() {
							@Override
							public void onSuccess(T t) {
								super.onSuccess(t);
								loadingDialog.dismissDialog();
								callback.onSuccess(t);
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								loadingDialog.dismissDialog();
								callback.onFailure(t, errorNo, strMsg);
							}
						},cookieStore);
			}
			// A failed key request ends here, dismissing the dialog before passing the error on.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismissDialog();
				callback.onFailure(t, errorNo, strMsg);
			}
		});
	}
	public void tokenCheck(Context context, String data, DHHttpCallBack<?> callback) {
		// Null or empty data fails at once with errorNo 1 and "param is null", and no request is
		// sent.
		if (TextUtils.isEmpty(data)) {

			callback.onFailure(new Throwable(), 1, "param is null");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
			int appid = getAppId(context);
			// appid is put first, so an "appid" key inside data overrides it. For example, data
			// {"appid":7,"token":"x"} sends appid "7" and token "x".
			params.put("appid", appid+"");
			String key;
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				key = keys.next();
				// String.valueOf turns nested objects and numbers into their JSON text, so every
				// value is sent as a string.
				params.put(key, String.valueOf(jsonObject.get(key)));
			}

			post(context, DHUrl.getTokenCheckUrl(context), params, callback);
		}catch (JSONException e){
			// Malformed JSON fails with errorNo 1 and the exception text, again before any request
			// is sent.
			callback.onFailure(new Throwable(), 1, "error info "+e.toString());
		}
	}

	// parses the public key returned by the RSA endpoint: Base64 of the X.509 encoded RSA key
	private static PublicKey parsePublicKey(String pk) {
		try {
			// The response is trimmed before decoding, so surrounding whitespace or newlines do
			// not break the Base64.
			byte[] der = Base64.decode(pk.trim(), Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (Exception e) {
			// Any decoding or key-spec error gives null, which requestEncryptedPassword reports as
			// errorNo -1.
			return null;
		}
	}

	// appid, channel and the device, sent with every guest request
	private ConcurrentHashMap<String, String> guestParams(Context context) {
		// A fresh map on each call, so the caller can add or overwrite keys without affecting
		// other requests.
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("appid", getAppId(context) + "");
		params.put("channel", DHFramework.getInstance().getConf(context).DATA.getInt("dh_channelId") + "");
		params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(context));
		return params;
	}

	private ConcurrentHashMap<String, String> sessionParams(Context context, String userId, String token) {
		ConcurrentHashMap<String, String> params = guestParams(context);
		// The concatenation sends a null userId or token as the text "null" rather than dropping
		// the key.
		params.put("accountid", userId + "");
		params.put("token", token + "");
		return params;
	}

	// every key of the JSON, the app ids and the SDK version
	private ConcurrentHashMap<String, String> jsonParams(Context context, JSONObject json, HashMap<String, String> appid, String sdkVersion) {
		// Order decides conflicts. JSON keys overwrite the guest defaults, entries in appid
		// overwrite both, and sdkVersion is always put last.
		ConcurrentHashMap<String, String> params = guestParams(context);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, json.optString(key));
		}
		if (appid != null) {
			params.putAll(appid);
		}
		params.put("sdkVersion", sdkVersion + "");
		return params;
	}

	public void domesticGuestSignin(Context context, DHHttpCallBack<?> callback) {
		// Guest login sends only appid, channel and device MD5; the two guest methods differ only
		// in the URL.
		post(context, DHUrl.domesticGuestLoginUrl(context), guestParams(context), callback);
	}
	public void guestSignin(Context context, DHHttpCallBack<?> callback) {
		post(context, DHUrl.quickSigninUrl(context), guestParams(context), callback);
	}

	public void guestLinkSignin(Activity activity, String username, String userid, String token, DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = sessionParams(activity, userid, token);
		params.put("memo", username + "");
		// In China mode this goes to the domestic link URL; otherwise it goes to the overseas
		// third-party link URL.
		post(activity, getMode(activity) == DHAPPUtils.MODE_CHINA ? DHUrl.domesticGustLinkUrl(activity) : DHUrl.overseaGuestlinkThirdPartyUrl(activity), params, callback);
	}
	public void historySignin(Context context, String username, String password, String token, String openid, DHHttpCallBack<?> callback) {
		// openid is sent in the accountid slot, and the shared cookie store is attached to this
		// get.
		ConcurrentHashMap<String, String> params = sessionParams(context, openid, token);
		params.put("username", username + "");
		get(context, DHUrl.historySigninUrl(context), params, callback, cookieStore);
	}
	public void validToken(Context context, String url, String userId, String token, DHHttpCallBack<?> callback) {
		// The caller supplies the URL, so one parameter set serves whichever token endpoint is
		// passed in.
		post(context, url, sessionParams(context, userId, token), callback);
	}
	public void loginCheck(Context context, int status, String userName, String userId, DHHttpCallBack<?> callBack) {
		ConcurrentHashMap<String, String> params = guestParams(context);
		params.put("status", status + "");
		params.put("username", userName + "");
		params.put("uid", userId + "");
		post(context, DHUrl.loginCheckUrl(context), params, callBack);
	}
	public void queryLinkedInfo(Context context, String username, String token, String userId,
			DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = sessionParams(context, userId, token);
		params.put("username", username + "");
		post(context, DHUrl.linkedInfoUrl(context), params, callback);
	}
	public void dianhunIdToFacebookId(Context context, JSONObject jsonObject, HashMap<String, String> appid, String sdkVersion, DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = jsonParams(context, jsonObject, appid, sdkVersion);
		// Same endpoint as facebookIdToDianhunId; only the action value tells the server which
		// lookup to run.
		params.put("action", "dianhunidtofacebookid");
		post(context, DHUrl.getAjaxQuickLoginUrl(context), params, callback);
	}
	public void facebookIdToDianhunId(Context context, JSONObject params, HashMap<String, String> appid, String sdkVersion, DHHttpCallBack<?> callBack) {
		ConcurrentHashMap<String, String> map = jsonParams(context, params, appid, sdkVersion);
		map.put("action", "getoauthfriendid");
		post(context, DHUrl.getAjaxQuickLoginUrl(context), map, callBack);
	}
	public void refreshToken(Context context, String openId, String userId, String token, DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = sessionParams(context, userId, token);
		params.put("openid", openId + "");
		// China mode uses the domestic refresh endpoint; every other mode uses the overseas one.
		post(context, getMode(context) == DHAPPUtils.MODE_CHINA ? DHUrl.domesticRefreshToken(context) : DHUrl.refreshToken(context), params, callback);
	}
	public void guestLinkSso(Context context, int channelId, String co, String userid, String memo,
			String token, DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = sessionParams(context, userid, token);
		// Overwrites the meta-data channel from guestParams with the channelId argument.
		params.put("channel", channelId + "");
		params.put("co", co + "");
		params.put("memo", memo + "");
		post(context, getMode(context) == DHAPPUtils.MODE_CHINA ? DHUrl.domesticGuestlinkThirdPartyUrl(context) : DHUrl.overseaGuestlinkThirdPartyUrl(context), params, callback);
	}
	public void gameInvite(Context context, JSONObject params, HashMap<String, String> appid, String sdkVersion, DHHttpCallBack<?> callback) {
		// The JSON keys, the appid map and sdkVersion are sent without an action key.
		post(context, DHUrl.gameInviteUrl(context), jsonParams(context, params, appid, sdkVersion), callback);
	}

	public void showSecurityHint(Context context, String status, String userid, String token, String userName, DHHttpCallBack<?> callback) {
		ConcurrentHashMap<String, String> params = sessionParams(context, userid, token);
		params.put("status", status + "");
		params.put("username", userName + "");
		// status is sent as given in the string, with null becoming "null" through concatenation.
		post(context, DHUrl.securityHintUrl(context), params, callback);
	}
}
