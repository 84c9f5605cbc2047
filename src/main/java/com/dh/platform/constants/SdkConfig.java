/*
 * Holds the session's DHPlatformLoginResult, which an accepted login reply replaces, so isLogin
 * and verifyLogin read the last accepted login. checkLogin and verifyLogin build their own
 * parameters and share login, which posts to the login-check URL. verifyPayOrder, verifyTransOrder
 * and verifyUnconsumedOrder build theirs from payParams or transParams and share verifyOrder,
 * which posts to the order URL. Both paths report -1 with "bad reply" for text that is not JSON,
 * and pass transport errors through unchanged.
 */
package com.dh.platform.constants;

import android.app.Activity;
import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.callback.OrderCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.listener.LoginResultListener;
import com.dh.server.DHUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's login and the server calls that check logins and orders. A reply whose "result"
 * is 1 is accepted; any other is reported to the listener with that result and the reply's "msg".
 */
public class SdkConfig {

    /**
     * Sent with a guest's link to an SSO account.
     */
    public String co = "";

    /**
     * Starts as a new empty result rather than null, so isLogin works before the first login.
     */
    private DHPlatformLoginResult loginResult = new DHPlatformLoginResult();

    public DHPlatformLoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(DHPlatformLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public boolean isLogin() {
        return loginResult.isLogin();
    }

    /**
     * Checks a third-party login with the server; each property of json (the channel's own account
     * data) is sent as a parameter.
     */
    public void checkLogin(Context context, int channelId, String extra, JsonObject json, LoginResultListener listener) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        // channel and extra go in first, so a json property with either name overwrites them; for
        // example, a "channel" property of "5" is sent instead of channelId.
        params.put("channel", channelId + "");
        params.put("extra", extra);
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Each value is read with getAsString, so properties must be non-null JSON primitives;
            // an object, an array or a JSON null makes Gson throw.
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        login(context, params, listener);
    }

    /**
     * Checks the session's current login with the server again.
     */
    public void verifyLogin(Activity activity, int channelId, String extra, LoginResultListener listener) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("channel", channelId + "");
        params.put("extra", extra);
        // Sends the stored login's account id and token; both must be non-null, because
        // ConcurrentHashMap rejects null values.
        params.put("accountid", loginResult.accountid);
        params.put("token", loginResult.token);
        login(activity, params, listener);
    }

    private void login(Context context, ConcurrentHashMap<String, String> params, final LoginResultListener listener) {
        DHHttpUtils.post(context, DHUrl.loginCheckUrl(context), params, new DHHttpCallBack<String>(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject reply = DHJsonUtils.fromJson(t);
                // A result of 0 and a missing result field both fail, since optInt reads a missing
                // field as 0.
                if (reply == null || reply.optInt("result") != 1) {
                    failed(reply, listener);
                    return;
                }
                // The whole reply is parsed again into the login result, which replaces the stored
                // one before the listener hears of it. A failed check leaves the stored login
                // unchanged.
                loginResult = DHJsonUtils.fromJson(t, DHPlatformLoginResult.class);
                listener.onResult(loginResult);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                listener.onFailed(errorNo, strMsg);
            }
        });
    }

    private static void failed(JSONObject reply, LoginResultListener listener) {
        listener.onFailed(reply == null ? -1 : reply.optInt("result"), reply == null ? "bad reply" : reply.optString("msg"));
    }

    /**
     * Sends a paid order, built from the game's pay request and the store's receipt (sdk_memo).
     */
    public void verifyPayOrder(Activity activity, DHPlatformPayInfo payInfo, OrderCallback callback) {
        ConcurrentHashMap<String, String> params = payParams(payInfo);
        // sdkmemo is the only field added on top of payParams; this request carries no gameid,
        // channel or dhorderid.
        params.put("sdkmemo", payInfo.getSdk_memo());
        verifyOrder(activity, params, callback);
    }

    /**
     * Sends a paid order kept in the order store.
     */
    public void verifyTransOrder(Activity activity, DHTransData data, OrderCallback callback) {
        verifyOrder(activity, transParams(data), callback);
    }

    /**
     * Sends an order the store reports as paid but not yet consumed.
     */
    public void verifyUnconsumedOrder(Activity activity, DHTransData data, OrderCallback callback) {
        ConcurrentHashMap<String, String> params = transParams(data);
        // The unconsumed flag is the only difference from verifyTransOrder's request.
        params.put("unconsumed", "1");
        verifyOrder(activity, params, callback);
    }

    /**
     * Asks for the pay methods offered for this order; the raw reply goes to callback.
     */
    public void fetchPayList(Activity activity, DHPlatformPayInfo payInfo, DHHttpCallBack<String> callback) {
        // The reply is not checked here; callback gets the raw text, even when it holds a failing
        // result.
        DHHttpUtils.post(activity, DHUrl.getOverseaPayUrl(activity), payParams(payInfo), callback);
    }

    private static ConcurrentHashMap<String, String> payParams(DHPlatformPayInfo payInfo) {
        // Each getter must return non-null, since ConcurrentHashMap rejects null values; region is
        // appended to an empty string and cannot be null.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("userid", payInfo.getUid());
        params.put("username", payInfo.getUname());
        params.put("roleid", payInfo.getRoleId());
        params.put("areaid", payInfo.getAreaId());
        params.put("proid", payInfo.getProId());
        params.put("proname", payInfo.getProName());
        params.put("pronum", payInfo.getProNum());
        params.put("price", payInfo.getPrice());
        params.put("currency", payInfo.getCurrency());
        params.put("memo", payInfo.getMemo());
        params.put("remark", payInfo.getRemark());
        params.put("region", payInfo.getRegion() + "");
        return params;
    }

    private static ConcurrentHashMap<String, String> transParams(DHTransData data) {
        // Unlike payParams, this includes gameid, channel, sdkmemo and dhorderid from the stored
        // order; every value must again be non-null.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("gameid", data.getGameid());
        params.put("areaid", data.getAreaid());
        params.put("userid", data.getUserid());
        params.put("username", data.getUsername());
        params.put("roleid", data.getRoleid());
        params.put("proid", data.getProid());
        params.put("proname", data.getProname());
        params.put("pronum", data.getPronum());
        params.put("price", data.getPrice());
        params.put("channel", data.getChannel());
        params.put("memo", data.getMemo());
        params.put("sdkmemo", data.getSdkmemo());
        params.put("dhorderid", data.dhorder);
        params.put("currency", data.currency);
        params.put("region", data.region + "");
        params.put("remark", data.remark);
        return params;
    }

    private void verifyOrder(Activity activity, ConcurrentHashMap<String, String> params, final OrderCallback callback) {
        // All three verify methods use this, and the reply decides between onResult and onFailed.
        DHHttpUtils.post(activity, DHUrl.getOrderUrl(activity), params, new DHHttpCallBack<String>(activity) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject reply = DHJsonUtils.fromJson(t);
                if (reply != null && reply.optInt("result") == 1) {
                    // Success yields only the reply's dhorderid and remark, each empty when
                    // absent.
                    callback.onResult(new DHPlatformOrderResult(reply.optString("dhorderid"), reply.optString("remark")));
                } else {
                    callback.onFailed(reply == null ? -1 : reply.optInt("result"), reply == null ? "bad reply" : reply.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport errors reach onFailed with the HTTP layer's error number and message.
                callback.onFailed(errorNo, strMsg);
            }
        });
    }
}
