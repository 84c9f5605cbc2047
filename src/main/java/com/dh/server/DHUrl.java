package com.dh.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class DHUrl {

    private static String cachedBaseUrl = "";
    public static SoftReference<JSONObject> urlCache = new SoftReference(new JSONObject());

    public static native String queryUrl(Context context, String key, JSONObject params);

    public static String loginCheckUrl(Context context) {
        return DHPortAddress.getLoginUrlByServerId(context);
    }

    public static String getRequestOrderUrl(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences("dh_portAddress");
        return DHPortAddress.getOrderUrl(sp);
    }

    public static String getOrderUrl(Context context) {
        return DHPortAddress.getPayUrlByServerId(context);
    }

    public static String getCPOrderUrl(Context context) {
        return DHPortAddress.getCPPayUrlByServerId(context);
    }

    public static String logUrl(Context context) {
        String logUrl = DHAppCfg.getLogUrl(context);
        if (DHTextUtils.isEmpty(logUrl)) {
            return "http://sdk-overseas-log.gamesdk.example/sdklog";
        }
        return logUrl;
    }

    public static String appCfgUrl(Context context) {
        String builder = new StringBuilder(String.valueOf(d(context))).append("/public/dhapp.aspx").toString();
        return builder;
    }

    public static native String rsaUrl(Context context);

    public static String voiceLogUrl(Context context) {
        return "https://ssl-sdklog.gamesdk.example/sdk_voice?data=";
    }

    public static String getAjaxBindUserInfo(Context context) {
        return "https://sdk-login-cn.gamesdk.example/wbsrv/AjaxBindUserPhone.ashx";
    }

    public static String getTrackLogUrl(Context context) {
        String trackLogUrl;
        if (DHMetaDataUtils.getBoolean(context, "dh_eng")) {
            trackLogUrl = "https://ups-sdk-debug.gamesdk.example/";
        } else {
            trackLogUrl = "https://ups-sdk-log.gamesdk.example/";
        }
        return trackLogUrl;
    }

    public static String getTracErrkLogUrl(Context context) {
        return "https://ups-sdk-error.gamesdk.example/";
    }

    public static String getYYBAppPayUrl(Context context, boolean isTest) {
        return isTest ? "http://sandbox.hsdk.notify.gamesdk-cdn.example/NotifyCallBack/AppPay.aspx"
                : "http://hsdk.notify.gamesdk.example/NotifyCallBack/AppPay.aspx";
    }

    public static String getOverseaPayUrl(Context context) {
        String basePayurl;
        if (DHMetaDataUtils.getBoolean(context, "dh_eng")) {
            basePayurl = "http://sandbox-sdk-pay-partneroversea.gamesdk.example/app_pay/OverseaPayAction.ashx";
        } else {
            basePayurl = "https://sdk-pay-partner4game.gamesdk.example/app_pay/OverseaPayAction.ashx";
        }
        return basePayurl;
    }

    public static native String signinUrl(Context context);

    public static native String passportUrl(Context context);

    public static native String signupUrl(Context context);

    public static native String appDomesticUrl(Context context);

    public static native String linkedInfoUrl(Context context);

    public static native String getTokenCheckUrl(Context context);

    public static native String antiAddictUrl(Context context);

    public static native String domesticGuestLoginUrl(Context context);

    public static native String queryAddictUrl(Context context);

    public static native String historySigninUrl(Context context);

    public static native String quickSigninUrl(Context context);

    public static native String gameInviteUrl(Context context);

    public static native String termsUrl(Context context);

    public static native String japanCodeUrl(Context context);

    public static native String getAjaxQuickLoginUrl(Context context);

    public static native String domesticGustLinkUrl(Context context);

    public static native String overseaGuestlinkThirdPartyUrl(Context context);

    public static native String domesticGuestlinkThirdPartyUrl(Context context);

    public static native String domesticRegistrationUrl(Context context);

    public static native String forgorPwdUrl(Context context);

    public static native String securityHintUrl(Context context);

    public static native String payTypeUrl(Context context);

    public static native String userCenterUrl(Context context);

    public static native String accountTypeUrl(Context context);

    public static native String refreshToken(Context context);

    public static native String domesticRefreshToken(Context context);

    private native static String d(Context context);

    private static native String a(String key, JSONObject params);

    public static void clearUrlCahche() {
        cachedBaseUrl = "";
        urlCache.clear();
    }
}
