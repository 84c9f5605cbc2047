package com.dh.api.intercept;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dh.api.base.DHBaseInterface;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.IDHPlatformUnion;
import com.dh.update.DHHeartbeatManager;

import org.json.JSONObject;

/**
 * 登录相关拦截器 - 渠道 1058 登出时停止心跳; 登录结果经防沉迷规则与心跳后交给游戏
 */
public class LoginIntercept implements DHBaseInterface {

    /**
     * Runs before an API call. Only a logout with the cached dh_channelId "1058" stops the
     * heartbeat. Returns false for every apiType.
     */
    @Override
    public boolean befor(final Context context, final Object plugin, final String apiType,
                         final IDHSDKCallback callback) {
        // The constant-first equals lets a null apiType pass without throwing.
        if ("logout".equals(apiType)) {
            String channelId = CacheManager.getString("dh_channelId");
            if ("1058".equals(channelId)) {
                DHHeartbeatManager.stopHeartbeat();
            }
        }
        return false;
    }

    /**
     * A logout stops the heartbeat. A successful login passes the anti-addiction rule before it
     * reaches the game: with indulges on, an adult (indulgeLevel 0) goes on, an account not yet
     * checked (2) takes the real-name check, an unknown level asks the server, and a minor (1) is
     * logged out (after a notice, when sdkInfo has one) and asked to sign in again. With
     * heartbeatValue 1 a heartbeat then watches the session. Values come from the login result,
     * else from the settings of the same names.
     */
    @Override
    public void after(final Context context, final Object plugin, final String apiType,
                      final IDHSDKCallback callback, final int requestCode, final int resultCode,
                      final String data) {
        if ("logout".equals(apiType)) {
            DHHeartbeatManager.stopHeartbeat();
        }
        JSONObject json = DHJsonUtils.fromJson(data);
        if (!"login".equals(apiType) || resultCode != 0 || json == null || !(plugin instanceof IDHPlatformUnion)) {
            callback.onDHSDKResult(requestCode, resultCode, data);
            return;
        }
        IDHPlatformUnion union = (IDHPlatformUnion) plugin;
        int indulges = json.optInt("indulges", setting("indulges"));
        int indulgeLevel = json.optInt("indulgeLevel", -1);
        int heartbeatValue = json.optInt("heartbeatValue", setting("heartbeatValue"));
        String sdkInfo = json.optString("sdkInfo", CacheManager.getString("sdkInfo"));
        if (indulges != 1 || indulgeLevel == 0) {
            deliver(callback, requestCode, resultCode, data, heartbeatValue, context, sdkInfo, union, plugin, apiType);
        } else if (indulgeLevel == 2) {
            union.realNameAuth((Activity) context, new LoginIntercept$1(this, indulges, callback, requestCode, resultCode,
                    data, heartbeatValue, context, indulgeLevel, sdkInfo, union, plugin, apiType));
        } else if (indulgeLevel == -1) {
            union.checkRealName((Activity) context, new LoginIntercept$2(this, indulges, callback, requestCode, resultCode,
                    data, heartbeatValue, context, indulgeLevel, sdkInfo, union, plugin, apiType));
        } else if (!TextUtils.isEmpty(sdkInfo)) {
            final LoginIntercept$4 next = new LoginIntercept$4(this, union, context, plugin, apiType, callback,
                    requestCode, resultCode);
            new AlertDialog.Builder(context).setMessage(sdkInfo).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> next.onDHSDKResult(requestCode, 0, null))
                    .show();
        } else {
            union.logout((Activity) context, new LoginIntercept$7(this, union, context, plugin, apiType, callback,
                    requestCode, resultCode));
        }
    }

    // the login reaches the game; with heartbeatValue 1 a heartbeat watches the session
    void deliver(IDHSDKCallback callback, int requestCode, int resultCode, String data, int heartbeatValue,
                 Context context, String sdkInfo, IDHPlatformUnion union, Object plugin, String apiType) {
        callback.onDHSDKResult(requestCode, resultCode, data);
        if (heartbeatValue == 1) {
            JSONObject json = DHJsonUtils.fromJson(data);
            DHHeartbeatManager.autoStart(context, json == null ? "" : json.optString("token"), new LoginIntercept$5(this,
                    callback, requestCode, sdkInfo, union, context, plugin, apiType, resultCode));
        }
    }

    private static int setting(String key) {
        try {
            return Integer.parseInt(CacheManager.getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
