/*
 * Holds the login, pay, balance-page and guest endpoint URLs and persists them in the
 * dh_portAddress preferences file, one string entry per field, keyed by the field's name.
 * storePortAddress and restorePortAddress walk the fields by reflection. The static getters read
 * the same keys with "" as the default, so they depend on the field names staying unchanged. The
 * ...ByServerId methods choose a key from two switches: DHAPPUtils.isChina selects the un_
 * variants, and the dh_eng meta-data flag selects the test_ variants. Until savePortAddress has
 * run, every lookup returns "".
 */
package com.dh.server.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.server.DHUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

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


    /**
     * Writes into the same preferences file that the static lookups and restorePortAddress read.
     */
    public void savePortAddress(Context context){
        SharedPreferences preferences = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        storePortAddress(preferences);
    }

    /**
     * Each getter's key equals the matching field name, because storePortAddress saves under field
     * names. Renaming a field without updating its getter makes the getter return "".
     */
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

    /**
     * Example: in China mode with dh_eng true, this returns un_test_loginurl. Outside China, the
     * v2 keys are tried before the older keys.
     */
    public static String getLoginUrlByServerId(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        boolean eng = DHMetaDataUtils.getBoolean(context, "dh_eng");
        if (DHAPPUtils.isChina(context)) {
            return eng ? getUnTestloginurl(sp) : getUnLoginurl(sp);
        }
        String v2 = eng ? getTestLoginurlV2(sp) : getLoginurlV2(sp);
        // An empty or missing v2 value falls back to the older key. For example, with dh_eng false
        // and loginurl_v2 "", this returns loginurl.
        if (!TextUtils.isEmpty(v2)) {
            return v2;
        }
        return eng ? getTestLoginUrl(sp) : getLoginurl(sp);
    }
    /**
     * Same switches as login, but there is no v2 step.
     */
    public static String getPayUrlByServerId(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        boolean eng = DHMetaDataUtils.getBoolean(context, "dh_eng");
        if (DHAPPUtils.isChina(context)) {
            return eng ? getUnTestPayurl(sp) : getUnPayurl(sp);
        }
        return eng ? getTestPayurl(sp) : getPayurl(sp);
    }
    /**
     * isChina is not consulted here; only dh_eng chooses between cp_test_payurl and cp_payurl.
     */
    public static String getCPPayUrlByServerId(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        return DHMetaDataUtils.getBoolean(context, "dh_eng") ? getCPTestPayurl(sp) : getCPPayurl(sp);
    }
    /**
     * As with the CP pay URL, only dh_eng chooses between test_guest_url and guest_url.
     */
    public static String getGuestUrlByServerId(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        return DHMetaDataUtils.getBoolean(context, "dh_eng") ? getGuestTestUrl(sp) : getGuestUrl(sp);
    }

    // the address fields, each kept under its own name
    private static List<Field> fields() {
        List<Field> list = new ArrayList<Field>();
        for (Field f : DHPortAddress.class.getFields()) {
            // Only public instance String fields qualify. The static CONFIG_NAME is skipped, and
            // any new public String field is stored and restored without further changes.
            // getFields returns no fixed order, which only affects the order in toString.
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                list.add(f);
            }
        }
        return list;
    }

    // stores the port addresses into the given preferences
    private void storePortAddress(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (Field f : fields()) {
                Object v = f.get(this);
                // Null fields are stored as "", so a later restore turns them into "" rather than
                // null.
                editor.putString(f.getName(), v == null ? "" : v.toString());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // apply runs even after a caught exception, so entries put before the failure are still
        // written.
        editor.apply();
    }

    // loads the stored port addresses and returns the address they are fetched from
    public String restorePortAddress(Context context) {
        SharedPreferences sp = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        try {
            for (Field f : fields()) {
                // Each field takes its stored value, or keeps its current value when the key has
                // never been stored.
                f.set(this, sp.getString(f.getName(), (String) f.get(this)));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The host address is built by DHUrl.host whether or not the loop succeeded.
        return DHUrl.host(context, "/public/portaddress.aspx");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DHPortAddress{");
        try {
            for (Field f : fields()) {
                // Lists name=value for every address field, printing null for unset fields, with a
                // trailing ", " before the closing brace.
                sb.append(f.getName()).append('=').append(f.get(this)).append(", ");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return sb.append('}').toString();
    }

    public static final String CONFIG_NAME = "dh_portAddress";
}
