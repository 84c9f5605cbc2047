/*
 * Builds the account server's HTTP requests on FinalHttp and sends them through HttpManager. Each
 * request gets a fresh FinalHttp with its own timeout and, when one is passed, a cookie store that
 * carries the session. get and post return what HttpManager returns, and the result comes back
 * through the DHHttpCallBack. getMode and getAppId give the mode and the cached app id sent along
 * with requests.
 */
package com.dh.server.utils;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.http.HttpManager;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHHttpUtils;

import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalHttp;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;

/**
 * The account server's requests: the SDK mode, the app id and GET/POST that keep the session's
 * cookies. Each request returns its HttpClient, whose cookie store holds the session.
 */
public class ServerUtils {

	public static int getMode(Context context) {
		// The mode is decided only by DHAPPUtils.isChina: China mode when it is true, oversea mode
		// otherwise.
		return DHAPPUtils.isChina(context) ? DHAPPUtils.MODE_CHINA : DHAPPUtils.MODE_OVERSEA;
	}

	public int getAppId(Context context) {
		try {
			// Reads the cached "dh_appId" and trims spaces before parsing, so " 1024 " becomes
			// 1024.
			return Integer.parseInt(CacheManager.getString("dh_appId").trim());
		} catch (NumberFormatException e) {
			// Text that is not a number gives -1.
			return -1;
		}
	}

	public HttpClient get(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<?> callBack, int timeOut) {
		// This form sets a timeout but passes no cookie store, so no session cookies are carried
		// on this request.
		return HttpManager.get(url, http(timeOut, null), DHHttpUtils.toAjaxParams(params), callBack);
	}

	public HttpClient get(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<?> callBack, CookieStore cookieStore) {
		// Uses the default timeout and the given cookie store, so the request runs in that
		// session.
		return HttpManager.get(url, http(DHHttpUtils.DEFAULT_TIMEOUT, cookieStore), DHHttpUtils.toAjaxParams(params), callBack);
	}

	public HttpClient post(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<?> callBack, CookieStore cookieStore) {
		return HttpManager.post(url, http(DHHttpUtils.DEFAULT_TIMEOUT, cookieStore), DHHttpUtils.toAjaxParams(params), callBack);
	}

	public HttpClient post(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<?> callBack) {
		// Passes a null cookie store, so the post runs outside any session.
		return post(context, url, params, callBack, null);
	}

	private static FinalHttp http(int timeOut, CookieStore cookieStore) {
		FinalHttp fh = new FinalHttp();
		// timeOut is in seconds and FinalHttp expects milliseconds; for example, 15 becomes 15000.
		fh.configTimeout(timeOut * 1000);
		if (cookieStore != null) {
			// A cookie store is set only when one is passed; with null, FinalHttp keeps its own.
			fh.configCookieStore(cookieStore);
		}
		return fh;
	}
}
