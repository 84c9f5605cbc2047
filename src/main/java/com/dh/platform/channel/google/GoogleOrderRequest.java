/*
 * send builds an order record from the pay request and the settings, posts the same fields to the
 * order-request URL, and registers a new instance as the HTTP callback for that one request. That
 * instance holds the record, so onSuccess can fill in the server's order id and remark, save the
 * record to TransDatabase and pass it on. A failure of any kind goes to the callback's onFailed
 * instead, and nothing is saved.
 */
package com.dh.platform.channel.google;

import android.app.Activity;
import android.os.Bundle;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.callback.TransDataCallback;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.utils.TransDatabase;
import com.dh.server.DHUrl;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the order server for the order of a store purchase, Google Play's or ONE store's (the game's
 * pay request, app id and the store's channel from the settings). The order, with the server's
 * dhorderid, is kept in the order store before it goes to the callback, so a purchase can be
 * matched to it by its payload.
 */
public class GoogleOrderRequest extends DHHttpCallBack<String> {
    private final Activity activity;
    private final DHTransData data;
    private final TransDataCallback callback;

    private GoogleOrderRequest(Activity activity, DHTransData data, TransDataCallback callback) {
        super(activity);
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    /**
     * channelKey: the setting that holds the store's channel id (GOOGLE_CHANNELID, ONESTORE_CHANNELID).
     */
    public static void send(Activity activity, DHPlatformPayInfo payInfo, String channelKey, TransDataCallback callback) {
        // Bundle.getInt gives 0 for a missing key, so an absent dh_appId or channel setting is
        // sent as "0".
        Bundle conf = DHFramework.getInstance().getConf(activity).DATA;
        DHTransData data = new DHTransData();
        data.setGameid(conf.getInt("dh_appId") + "");
        data.setChannel(conf.getInt(channelKey) + "");
        // Null fields become empty strings because ConcurrentHashMap rejects null values and put
        // would throw.
        data.setAreaid(orEmpty(payInfo.getAreaId()));
        data.setUserid(orEmpty(payInfo.getUid()));
        data.setUsername(orEmpty(payInfo.getUname()));
        data.setRoleid(orEmpty(payInfo.getRoleId()));
        data.setProid(orEmpty(payInfo.getProId()));
        data.setProname(orEmpty(payInfo.getProName()));
        data.setPronum(orEmpty(payInfo.getProNum()));
        data.setPrice(orEmpty(payInfo.getPrice()));
        data.setMemo(orEmpty(payInfo.getMemo()));
        data.currency = orEmpty(payInfo.getCurrency());
        data.region = payInfo.getRegion();
        data.remark = orEmpty(payInfo.getRemark());
        data.isSDKOrder = true;

        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("gameid", data.getGameid());
        params.put("channel", data.getChannel());
        params.put("userid", data.getUserid());
        params.put("username", data.getUsername());
        params.put("areaid", data.getAreaid());
        params.put("roleid", data.getRoleid());
        params.put("proid", data.getProid());
        params.put("proname", data.getProname());
        params.put("pronum", data.getPronum());
        params.put("price", data.getPrice());
        params.put("currency", data.currency);
        params.put("memo", data.getMemo());
        params.put("remark", data.remark);
        // region is appended to an empty string, so it never reaches put as null.
        params.put("region", data.region + "");
        DHHttpUtils.post(activity, DHUrl.getRequestOrderUrl(activity), params,
                new GoogleOrderRequest(activity, data, callback));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        JSONObject reply = DHJsonUtils.fromJson(t);
        // A reply that is not JSON, or whose result is not 1, fails. Unparseable text gives code
        // -1 with the raw body; otherwise the code is the reply's result (0 when absent) and the
        // message is its msg.
        if (reply == null || reply.optInt("result") != 1) {
            callback.onFailed(reply == null ? -1 : reply.optInt("result"), reply == null ? t : reply.optString("msg"));
            return;
        }
        data.dhorder = reply.optString("dhorderid");
        // The server's remark replaces the local one only when the reply carries that key.
        data.remark = reply.optString("remark", data.remark);
        // Because the order is saved before onResult, the stored order already has its dhorderid
        // when the purchase is launched with that id as payload.
        TransDatabase.getInstance(activity).saveOrder(data);
        callback.onResult(data);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // Transport errors pass the HTTP layer's error number and message straight through.
        callback.onFailed(errorNo, strMsg);
    }
}
