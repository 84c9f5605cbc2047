/*
 * Bridges the DH platform SDK and the game's JavaScript layer. pay builds a JSON order from the
 * cached login identity and hands it to the platform, with this object as the listener. Every SDK
 * result arrives in onDHSDKResult, which treats result code 0 as success. It then dispatches on
 * the request code to a handler that mostly re-emits the outcome to JS as a cc.director event.
 * setAppActivity must run before results arrive, since most handlers use the activity; uid and
 * uname stay empty until a successful login fills them.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DHSDKCallback implements IDHSDKCallback {
    private AppActivity mActivity;
    /**
     * Account id from the last successful login; it is also handed to the crash reporter as the
     * user id.
     */
    String uid = "";
    /**
     * Name sent with orders: the mobile info for quick-visitor logins, otherwise the account name.
     */
    private String uname = "";
    /**
     * Set from the init result; true only after the SDK reported init with code 0.
     */
    boolean isInit = false;

    void setAppActivity(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Price and count are sent as strings, and roleId is always "0". name is wrapped as
     * {"Activity": name} and serialized into memo, so memo is a JSON string nested inside the
     * outer JSON. The outcome comes back later with request code 2 and is emitted to JS as DH.Pay.
     */
    void pay(String pid, int number, int price, String aid, String dextra, String rate, String currency, String name) {
        HashMap map = new HashMap(11);
        map.put("uid", uid);
        map.put("proId", pid);
        map.put("price", "" + price);
        map.put("proNum", "" + number);
        map.put("roleId", "0");
        map.put("uname", uname);
        map.put("areaId", aid);
        map.put("rate", rate);
        map.put("currency", currency);
        HashMap memo = new HashMap();
        memo.put("Activity", name);
        map.put("memo", DHJsonUtils.toJson(memo));
        String payInfo = DHJsonUtils.toJson(map);
        Log.d("payInfo", "========:" + payInfo);
        DHSDKHelper.getInstance().getPlatform().pay(mActivity, payInfo, this);
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String data) {
        Log.d("onDHSDKResult: ", requestCode + ", " + resultCode + ", " + data);
        // Only 0 counts as success; the raw code is still passed on because the exit handler
        // checks it itself.
        boolean isOK = resultCode == 0; //结果是否成功

        handleResult(requestCode, resultCode, data, isOK);
    }

    private void handleResult(int reqCode, int result, String resultData, boolean isOK) {
        // Unlisted codes, and 6, are ignored. Codes 23 and 24 both emit DH.LinkAccount, carrying
        // the outcome in the first or the second argument, with the other fixed to false.
        switch (reqCode) {
            case 0:
                handleREQInit(isOK, resultData);
                break;
            case 1:
                handleREQLogin(isOK, resultData);
                break;
            case 2:
                mActivity.CallJSMethod("cc.director.emit(\"DH.Pay\", " + isOK + ")");
                break;
            case 3:
                handleREQExit(result);
                break;

            case 4:
                mActivity.CallJSMethod("cc.director.emit(\"DH.LoginOut\", " + isOK + ")");
                break;
            case 5://广告
                handleREQAd(isOK, resultData);
                break;
            case 6:
                break;

            case 31:
                handleREQCheckRealName(isOK, resultData);
                break;
            case 20:
                handleREQSkus(isOK, resultData);
                break;
            case 23:
                mActivity.CallJSMethod("cc.director.emit(\"DH.LinkAccount\", " + isOK + ", false)");
                break;
            case 24:
                mActivity.CallJSMethod("cc.director.emit(\"DH.LinkAccount\", false, " + isOK + ")");
                break;
            case 25://广告缓存加载
                handleREQAdReady(isOK, resultData);
                break;

            case 22://实名验证
                handleREQAddict(isOK, resultData);
                break;
        }
    }

    private void handleREQInit(boolean isOK, String resultData) {
        isInit = isOK;
    }

    /**
     * The activity is finished only on code 0, after EXIT_GAME info has been sent to the platform.
     */
    private void handleREQExit(int result) {
        if (result == 0) {
            setGameUserInfo("EXIT_GAME");
            mActivity.finish(); //退出游戏
        }
    }

    /**
     * On failure the raw data goes to JS as a quoted string. On success the platform is told
     * LOGIN_GAME and the identity is parsed. A parse error is only printed, leaving uid and uname
     * at their prior values, and DH.Login still fires with true.
     */
    private void handleREQLogin(boolean isOK, String resultData) {
        if (!isOK) {
            mActivity.CallJSMethod("cc.director.emit(\"DH.Login\", false, " + jsString(resultData) + ")");
            return;
        }
        com.dh.logsdk.log.Log.d("登录成功:当前登录渠道号:" + DHSPUtils.getInstance(mActivity).getInt("channelID", 0));
        setGameUserInfo("LOGIN_GAME");
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            String logintype = jsonObject.optString("logintype");
            uid = jsonObject.optString("accountid");
            Log.d("loginType", "loginType = " + logintype);
            // Any other login type, including a missing logintype (optString gives ""), takes the
            // name from account.
            if ("LoginType_Quick_Visitor".equals(logintype)) {
                uname = jsonObject.optString("mobileinfo");
            } else {
                uname = jsonObject.optString("account");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("login" , "cc.director.emit(\"DH.Login\", true, '" + resultData + "')");
        CrashReport.setUserId(uid);
        mActivity.CallJSMethod("cc.director.emit(\"DH.Login\", true, " + jsString(resultData) + ")");
    }

    private void handleREQAdReady(boolean isOK, String resultData) {
        mActivity.CallJSMethod("cc.director.emit(\"DH.AdReady\", " + isOK + "," + jsString(resultData) + ")");
    }

    private void handleREQAd(boolean isOK, String resultData) {
        mActivity.CallJSMethod("cc.director.emit(\"DH.Ad\", " + isOK + "," + jsString(resultData) + ")");
    }

    private void handleREQCheckRealName(boolean isOK, String resultData) {
        com.dh.logsdk.log.Log.d("检查是否实名认证, isOK:" + isOK + "      resultData: " + resultData);
        mActivity.CallJSMethod("cc.director.emit(\"DH.CheckRealName\"," + isOK + "," + jsString(resultData) + ")");
    }

    private void handleREQAddict(boolean isOK, String resultData) {
        com.dh.logsdk.log.Log.d("进行实名认证, isOK:" + isOK + "      resultData: " + resultData);
        mActivity.CallJSMethod("cc.director.emit(\"DH.RealNameAuth\"," + isOK + "," + jsString(resultData) + ")");
    }

    private void handleREQSkus(boolean isOK, String resultData) {
        com.dh.logsdk.log.Log.d("海外产品价格信息, isOK:" + isOK + "      resultData: " + resultData);
        // On success the data is embedded as a JS value when it parses as JSON, so JS receives an
        // object rather than text; on failure it stays a string.
        if (isOK)
            mActivity.CallJSMethod("cc.director.emit(\"DH.Skus\", true, " + jsonLiteral(resultData) + ")");
        else
            mActivity.CallJSMethod("cc.director.emit(\"DH.Skus\", false, " + jsString(resultData) + ")");
    }

    /**
     * JSON allows raw U+2028 and U+2029 inside strings but older JS string literals reject them,
     * so they are escaped to keep the result valid inside evaluated script. A null value becomes
     * the quoted text "null" through String.valueOf.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Returns a JS expression. A null value gives the literal null, an object or array is
     * re-serialized, and a number or boolean passes as is. Anything else, including unparsable
     * text or a bare string, falls back to a quoted string: "[1,2]" stays [1,2], while abc becomes
     * "abc" with quotes.
     */
    private static String jsonLiteral(String value) {
        if (value == null) {
            return "null";
        }
        Object parsed;
        try {
            parsed = new JSONTokener(value).nextValue();
        } catch (JSONException e) {
            return jsString(value);
        }
        if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
            // Strings inside the re-serialized tree can still hold raw U+2028 or U+2029, so they
            // are escaped here as well.
            return parsed.toString()
                    .replace("\u2028", "\\u2028")
                    .replace("\u2029", "\\u2029");
        }
        if (parsed instanceof Number || parsed instanceof Boolean) {
            return parsed.toString();
        }
        return jsString(value);
    }

    /**
     * Sends the same fixed role fields under the given key (LOGIN_GAME or EXIT_GAME); none of the
     * values depend on the logged-in user.
     */
    private void setGameUserInfo(String key) {
        HashMap map = new HashMap();
        map.put("areaId", "100"); //区域id
        map.put("areaName", "火烧赤壁");  //区域名称
        map.put("roleId", "1000010000");  //角色ID
        map.put("roleName", "MESS"); //角色名称
        map.put("roleLevel", "1"); //角色等级
        map.put("roleVipLevel", "0");  //vip等级
        map.put("userGuild", "无"); //帮派
        map.put("roleBalance", "0");  //余额
        map.put("roleCTime", "1514881870"); // 注册时间 角色创建时间
        String gameUserInfo = DHJsonUtils.toJson(map);
        DHSDKHelper.getInstance().getPlatform().setGameUserInfo(mActivity, key, gameUserInfo);
    }
}
