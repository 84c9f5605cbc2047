package com.dh.api.intercept;

import android.content.Context;

import com.dh.api.base.DHBaseInterface;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.update.DHHeartbeatManager;

/**
 * 登录相关拦截器 - 渠道 1058 登出时停止心跳,接口返回后的处理由 native 层完成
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
            String channelIdNew = CacheManager.getString("dh_channelId");
            if ("1058".equals(channelIdNew)) {
                DHHeartbeatManager.stopHeartbeat();
            }
        }
        return false;
    }

    @Override
    public native void after(final Context context, final Object plugin, final String apiType,
                             final IDHSDKCallback callback, final int requestCode, final int resultCode,
                             final String data);
}
