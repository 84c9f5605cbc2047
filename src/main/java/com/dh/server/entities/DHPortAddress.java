package com.dh.server.entities;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.framework.utils.DHSPUtils;

/**
 * 固定 key值
 */
public class DHPortAddress {
    public String loginurl;
    public String cp_payurl;
    public String pageurl = "";
    public String payurl;
    public String test_loginurl;
    public String test_payurl;
    public String cp_test_payurl;
    public String test_pageurl = "";

    public String new_payurl = ""; //新支付接口
    public String getorder = ""; //获取订单
    public String un_loginurl = "";  //国内版登入接口
    public String un_test_loginurl = "";  //国内版测试登入接口
    public String un_payurl = "";  //国内版支付接口
    public String un_test_payurl = "";  //国内版测试支付接口
    public String un_pageurl = "";  //国内版余额接口
    public String un_test_pageurl = "";  //国内版测试余额接口
    public String loginurl_v2; //v2版登入接口
    public String test_loginurl_v2; //v2测试版登入接口

    public String guest_url;
    public String test_guest_url;


    public void savePortAddress(Context context){
        SharedPreferences preferences = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        a(preferences);
    }

    public static String getLoginurl(SharedPreferences preferences){
        return preferences.getString("loginurl","");
    }
    public static String getTestLoginUrl(SharedPreferences preferences){
        return preferences.getString("test_loginurl","");
    }

    public static String getPayurl(SharedPreferences preferences){
        return preferences.getString("payurl","");
    }
    public static String getTestPayurl(SharedPreferences preferences){
        return preferences.getString("test_payurl","");
    }
    public static String getCPPayurl(SharedPreferences preferences){
        return preferences.getString("cp_payurl","");
    }
    public static String getCPTestPayurl(SharedPreferences preferences){
        return preferences.getString("cp_test_payurl","");
    }
    public static String getPageurl(SharedPreferences preferences){
        return preferences.getString("pageurl","");
    }
    public static String getTestPageurl(SharedPreferences preferences){
        return preferences.getString("test_pageurl","");
    }
    public static String getUnLoginurl(SharedPreferences preferences){
        return preferences.getString("un_loginurl","");
    }
    public static String getUnTestloginurl(SharedPreferences preferences){
        return preferences.getString("un_test_loginurl","");
    }
    public static String getUnPayurl(SharedPreferences preferences){
        return preferences.getString("un_payurl","");
    }
    public static String getUnTestPayurl(SharedPreferences preferences){
        return preferences.getString("un_test_payurl","");
    }
    public static String getUnPageurl(SharedPreferences preferences){
        return preferences.getString("un_pageurl","");
    }
    public static String getUnTestPageurl(SharedPreferences preferences){
        return preferences.getString("un_test_pageurl","");
    }
    public static String getLoginurlV2(SharedPreferences preferences) {
        return preferences.getString("loginurl_v2","");
    }
    public static String getTestLoginurlV2(SharedPreferences preferences){
        return preferences.getString("test_loginurl_v2","");
    }
    public static String getNewPayUrl(SharedPreferences preferences) {
        return preferences.getString("new_payurl","");
    }
    public static String getOrderUrl(SharedPreferences preferences){
        return preferences.getString("getorder","");
    }
    public static String getGuestUrl(SharedPreferences preferences){
        return preferences.getString("guest_url","");
    }
    public static String getGuestTestUrl(SharedPreferences preferences){
        return preferences.getString("test_guest_url","");
    }

    public static native String getLoginUrlByServerId(Context context);
    public static native String getPayUrlByServerId(Context context);
    public static native String getCPPayUrlByServerId(Context context);
    public static native String getGuestUrlByServerId(Context context);

    // stores the port addresses into the given preferences
    private native void a(SharedPreferences preferences);

    public native String restorePortAddress(Context context);

    @Override
    public native String toString();

    public static final String CONFIG_NAME = "dh_portAddress";
}
