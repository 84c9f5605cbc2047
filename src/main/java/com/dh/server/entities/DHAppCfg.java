/*
 * Holds the app configuration returned by the server and copies it into shared preferences through
 * DHSPUtils, where the static getters read it back with "" as the default. saveInitInfo first
 * writes the four site URLs. It then searches appList for the entry whose appid, compared as text,
 * equals the cached dh_appId. That entry becomes item, and its Gson JSON is stored under
 * server_app_param. The getters return "" until saveInitInfo or the matching setter has run.
 */
package com.dh.server.entities;

import android.content.Context;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHSPUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * APP配置信息
 */
public class DHAppCfg{

    public String userCenterSite = "";//用户中心
    public String ForgePwdSite = "";//忘记密码
    public String serviceAgreeSite = "";//服务协议
    public String logSite = "";//日志

    /**
     * Server-supplied entries; when this is null, saveInitInfo stores only the four URLs and
     * leaves item unset.
     */
    public List<AppItem> appList;

    public class AppItem {
        public String appName = "";
        public int appid = -1;
        public String gameIcon = "";
        public String[] shares;
        public String[] oauthValue;
    }

    public AppItem item;

    public static void setCenterUrl(Context context,String usercenterSite){
        DHSPUtils.getInstance(context).setString("usercentersite",usercenterSite);
    }

    public static String getCenterUrl(Context context){
        return DHSPUtils.getInstance(context).getString("usercentersite","");
    }

    public static void setForgotPwdUrl(Context context,String forgetPwdSite){
        DHSPUtils.getInstance(context).setString("forgepwdsite",forgetPwdSite);
    }

    public static String getForgotPwdUrl(Context context){
        return DHSPUtils.getInstance(context).getString("forgepwdsite","");
    }

    public static void setTermsUrl(Context context,String serviceAgreeSite){
        DHSPUtils.getInstance(context).setString("serviceAgreeSite",serviceAgreeSite);
    }

    public static String getTermsUrl(Context context){
        return DHSPUtils.getInstance(context).getString("serviceAgreeSite","");
    }

    public static void setLogUrl(Context context, String logSite) {
        DHSPUtils.getInstance(context).setString("logSite", logSite);
    }

    public static String getLogUrl(Context context) {
        return DHSPUtils.getInstance(context).getString("logSite","");
    }
    public static void setCurrentServerAppParam(Context context, String appParam) {
        DHSPUtils.getInstance(context).setString("server_app_param", appParam);
    }

    public static String getCurrentServerAppParam(Context context) {
        return DHSPUtils.getInstance(context).getString("server_app_param","");
    }

    public void saveInitInfo(Context context) {
        setCenterUrl(context, userCenterSite);
        setForgotPwdUrl(context, ForgePwdSite);
        setTermsUrl(context, serviceAgreeSite);
        setLogUrl(context, logSite);
        // If dh_appId is null, no entry can match, so item stays as it was and server_app_param is
        // not written.
        String appId = CacheManager.getString("dh_appId");
        if (appList != null) {
            for (AppItem app : appList) {
                // appid is compared as a string. With dh_appId "1001", an entry with appid 1001
                // matches, while the default -1 matches only "-1". Null entries are skipped.
                if (app != null && String.valueOf(app.appid).equals(appId)) {
                    // The loop does not stop at the first match. With duplicate ids, the last
                    // matching entry wins for both item and the stored JSON.
                    item = app;
                    setCurrentServerAppParam(context, new Gson().toJson(app));
                }
            }
        }
    }
}
