/*
 * Builds the SDK's endpoint URLs from three sources: the dh_server_url setting as base address,
 * values stored in CacheManager or DHAppCfg, and built-in fallback addresses. queryUrl looks a key
 * up first in a soft-referenced in-memory cache, then in CacheManager, and only then builds
 * <base>/config/<key>. Fixed external addresses go through host(), which swaps their scheme and
 * host for the base address when one is set. The two static fields are shared state: baseUrl()
 * writes cachedBaseUrl for configUrl to read, and clearUrlCahche() empties both after new config
 * is stored.
 */
package com.dh.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DHUrl {

    /**
     * Written by every baseUrl() call and read only by configUrl(), so it holds the base address
     * as of the last baseUrl() call.
     */
    private static String cachedBaseUrl = "";
    /**
     * Held softly, so the garbage collector may drop it under memory pressure; queryUrl then
     * starts a new empty cache and fills it again from CacheManager.
     */
    public static SoftReference<JSONObject> urlCache = new SoftReference(new JSONObject());

    public static String queryUrl(Context context, String key, JSONObject params) {
        JSONObject cache = urlCache.get();
        if (cache == null) {
            cache = new JSONObject();
            urlCache = new SoftReference(cache);
        }
        String url = cache.optString(key);
        if (DHTextUtils.isEmpty(url)) {
            url = CacheManager.getString(key);
        }
        if (DHTextUtils.isEmpty(url)) {
            // Called for its side effect of refreshing cachedBaseUrl, which configUrl reads. The
            // fallback URL is returned before the cache is written, so it follows the current
            // setting on every call.
            baseUrl(context);
            return configUrl(key, params);
        }
        try {
            // The URL is cached without its query, since params can differ between calls and are
            // appended on each return.
            cache.put(key, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url + query(params);
    }

    /**
     * Each key and value is percent-encoded with Uri.encode. The first pair gets ? and the rest
     * get &, so {"appId":"7","packageName":"a.b"} becomes ?appId=7&packageName=a.b. Null or empty
     * params give an empty string.
     */
    private static String query(JSONObject params) {
        if (params == null || params.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            sb.append(sb.length() == 0 ? "?" : "&").append(Uri.encode(k)).append('=').append(Uri.encode(params.optString(k)));
        }
        return sb.toString();
    }

    /**
     * The given URL with its scheme and host replaced by the server base address of the setting
     * dh_server_url (unchanged when the setting is empty).
     */
    public static String host(Context context, String url) {
        String base = baseUrl(context);
        if (DHTextUtils.isEmpty(base)) {
            return url;
        }
        int start = url.indexOf("://");
        int end = url.indexOf('/', start < 0 ? 0 : start + 3);
        return base + (end < 0 ? "" : url.substring(end));
    }

    public static String loginCheckUrl(Context context) {
        return DHPortAddress.getLoginUrlByServerId(context);
    }

    public static String getRequestOrderUrl(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context)
                .getSharedPreferences(DHPortAddress.CONFIG_NAME);
        return DHPortAddress.getOrderUrl(sp);
    }

    public static String getOrderUrl(Context context) {
        return DHPortAddress.getPayUrlByServerId(context);
    }

    public static String getCPOrderUrl(Context context) {
        return DHPortAddress.getCPPayUrlByServerId(context);
    }

    public static String logUrl(Context context) {
        // A log URL saved by DHAppCfg takes precedence; the built-in address, rehosted, is used
        // only when none is saved.
        String logUrl = DHAppCfg.getLogUrl(context);
        if (DHTextUtils.isEmpty(logUrl)) {
            return host(context, "http://sdk-overseas-log.gamesdk.example/sdklog");
        }
        return logUrl;
    }

    public static String appCfgUrl(Context context) {
        return baseUrl(context) + "/public/dhapp.aspx";
    }

    public static String rsaUrl(Context context) {
        return baseUrl(context) + "/account/rsa";
    }

    public static String voiceLogUrl(Context context) {
        return host(context, "https://ssl-sdklog.gamesdk.example/sdk_voice?data=");
    }

    public static String getAjaxBindUserInfo(Context context) {
        return host(context, "https://sdk-login-cn.gamesdk.example/wbsrv/AjaxBindUserPhone.ashx");
    }

    public static String getTrackLogUrl(Context context) {
        String trackLogUrl;
        // dh_eng picks the debug or release host, but both have the path /, so once dh_server_url
        // is set both become <base>/ and the flag no longer changes the result.
        if (DHMetaDataUtils.getBoolean(context, "dh_eng")) {
            trackLogUrl = "https://ups-sdk-debug.gamesdk.example/";
        } else {
            trackLogUrl = "https://ups-sdk-log.gamesdk.example/";
        }
        return host(context, trackLogUrl);
    }

    public static String getTracErrkLogUrl(Context context) {
        return host(context, "https://ups-sdk-error.gamesdk.example/");
    }

    public static String getYYBAppPayUrl(Context context, boolean isTest) {
        // Sandbox and production share the path /NotifyCallBack/AppPay.aspx, so isTest matters
        // only when no base address is set; getOverseaPayUrl's dh_eng choice behaves the same way.
        return host(context, isTest ? "http://sandbox.hsdk.notify.gamesdk-cdn.example/NotifyCallBack/AppPay.aspx"
                : "https://hsdk.notify.gamesdk.example/NotifyCallBack/AppPay.aspx");
    }

    public static String getOverseaPayUrl(Context context) {
        String basePayurl;
        if (DHMetaDataUtils.getBoolean(context, "dh_eng")) {
            basePayurl = "http://sandbox-sdk-pay-partneroversea.gamesdk.example/app_pay/OverseaPayAction.ashx";
        } else {
            basePayurl = "https://sdk-pay-partner4game.gamesdk.example/app_pay/OverseaPayAction.ashx";
        }
        return host(context, basePayurl);
    }

    public static String signinUrl(Context context) {
        return baseUrl(context) + "/account/signin";
    }

    public static String passportUrl(Context context) {
        return baseUrl(context) + "/web/passport";
    }

    public static String signupUrl(Context context) {
        return baseUrl(context) + "/account/signup";
    }

    public static String appDomesticUrl(Context context) {
        return appCfgUrl(context);
    }

    public static String linkedInfoUrl(Context context) {
        return baseUrl(context) + "/account/linkedinfo";
    }

    public static String getTokenCheckUrl(Context context) {
        return baseUrl(context) + "/account/tokencheck";
    }

    public static String antiAddictUrl(Context context) {
        return baseUrl(context) + "/account/antiaddict";
    }

    public static String domesticGuestLoginUrl(Context context) {
        return baseUrl(context) + "/account/domesticguest";
    }

    public static String queryAddictUrl(Context context) {
        return baseUrl(context) + "/account/queryaddict";
    }

    public static String historySigninUrl(Context context) {
        return baseUrl(context) + "/account/historysignin";
    }

    public static String quickSigninUrl(Context context) {
        return baseUrl(context) + "/account/guest";
    }

    public static String gameInviteUrl(Context context) {
        return baseUrl(context) + "/account/gameinvite";
    }

    public static String termsUrl(Context context) {
        // A terms site saved by DHAppCfg wins, otherwise <base>/web/terms is used; forgorPwdUrl
        // and userCenterUrl follow the same pattern with their own saved site.
        String site = DHAppCfg.getTermsUrl(context);
        return DHTextUtils.isEmpty(site) ? baseUrl(context) + "/web/terms" : site;
    }

    public static String japanCodeUrl(Context context) {
        return baseUrl(context) + "/web/japancode";
    }

    public static String getAjaxQuickLoginUrl(Context context) {
        return baseUrl(context) + "/account/quick";
    }

    public static String domesticGustLinkUrl(Context context) {
        return baseUrl(context) + "/account/guestlink";
    }

    public static String overseaGuestlinkThirdPartyUrl(Context context) {
        return baseUrl(context) + "/account/guestlink";
    }

    public static String domesticGuestlinkThirdPartyUrl(Context context) {
        return baseUrl(context) + "/account/guestlink";
    }

    public static String domesticRegistrationUrl(Context context) {
        return baseUrl(context) + "/account/registration";
    }

    public static String forgorPwdUrl(Context context) {
        String site = DHAppCfg.getForgotPwdUrl(context);
        return DHTextUtils.isEmpty(site) ? baseUrl(context) + "/web/forgotpwd" : site;
    }

    public static String securityHintUrl(Context context) {
        return baseUrl(context) + "/account/securityhint";
    }

    public static String payTypeUrl(Context context) {
        return baseUrl(context) + "/pay/types";
    }

    public static String userCenterUrl(Context context) {
        String site = DHAppCfg.getCenterUrl(context);
        return DHTextUtils.isEmpty(site) ? baseUrl(context) + "/web/usercenter" : site;
    }

    public static String accountTypeUrl(Context context) {
        return baseUrl(context) + "/account/accounttype";
    }

    public static String refreshToken(Context context) {
        return baseUrl(context) + "/account/refreshtoken";
    }

    public static String domesticRefreshToken(Context context) {
        return baseUrl(context) + "/account/refreshtoken";
    }

    // the server base address (scheme and host, no trailing slash) from the setting dh_server_url,
    // read on every call so that a changed setting takes effect at once
    private static String baseUrl(Context context) {
        String base = DHMetaDataUtils.getString(context, "dh_server_url");
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        cachedBaseUrl = base;
        return cachedBaseUrl;
    }

    // the built-in URL of a config key, on the base address baseUrl() last read
    private static String configUrl(String key, JSONObject params) {
        return cachedBaseUrl + "/config/" + key + query(params);
    }

    /**
     * After the soft reference is cleared, urlCache.get() returns null, so the next queryUrl
     * builds a fresh cache from CacheManager. cachedBaseUrl stays empty until baseUrl() runs
     * again, which queryUrl does before it calls configUrl.
     */
    public static void clearUrlCahche() {
        cachedBaseUrl = "";
        urlCache.clear();
    }
}
