package com.dh.log;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.util.concurrent.ConcurrentHashMap;

public class DHLogAgent {

    /**
     * Created eagerly when the class loads. The fields keep their defaults until initLog runs.
     */
    private static DHLogAgent instance = new DHLogAgent();
    private String appId = "";
    private String sdkVersion = "";
    private String channelVersion = "";
    /**
     * Stays -1 until initLog reads dh_serverId from the framework config.
     */
    private int serverId = -1;

    /**
     * Instantiates a new Dh log agent.
     */
    private DHLogAgent() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DHLogAgent getInstance() {
        return instance;
    }

    /**
     * Init log.
     *
     * @param context        the context
     * @param sdkVersion     the sdk version
     * @param channelVersion the channel version
     */
    public void initLog(Context context, String sdkVersion, String channelVersion) {
        Log.d("initLog");
        this.sdkVersion = sdkVersion;
        this.channelVersion = channelVersion;
        // The config is read through the context given here, so a context is needed before the
        // first event.
        serverId = DHFramework.getInstance().getConf(context).DATA.getInt("dh_serverId", -1);
    }

    /**
     * On event.
     *
     * @param context   the context
     * @param eventName the event name
     */
    public void onEvent(Context context, String eventName) {
        // Each shorter overload fills the missing fields with empty strings and delegates. The
        // chain ends in the seven-argument onEvent, so empty means "not given", never null.
        onEvent(context, eventName, "");
    }

    /**
     * On event.
     *
     * @param context   the context
     * @param eventName the event name
     * @param eventType the event type
     */
    public void onEvent(Context context, String eventName, String eventType) {
        onEvent(context, eventName, eventType, "");
    }

    /**
     * On event.
     *
     * @param context   the context
     * @param eventName the event name
     * @param eventType the event type
     * @param eventId   the event id
     */
    public void onEvent(Context context, String eventName, String eventType, String eventId) {
        onEvent(context, eventName, eventType, eventId, "", "", "");
    }

    /**
     * On event.
     *
     * @param context    the context
     * @param eventName  the event name
     * @param eventType  the event type
     * @param eventId    the event id
     * @param eventParam the event param
     * @param accountId  the account id
     * @param besId      the bes id
     */
    public void onEvent(Context context, String eventName, String eventType, String eventId, String eventParam, String accountId, String besId) {
        ConcurrentHashMap<String, String> fields = new ConcurrentHashMap<String, String>();
        fields.put("eventParam", eventParam);
        fields.put("accountId", accountId);
        fields.put("besId", besId);
        onEvent(context, eventName, eventType, eventId, fields);
    }

    /**
     * On event.
     *
     * @param context      the context
     * @param eventName    the event name
     * @param eventType    the event type
     * @param eventId      the event id
     * @param eventTagList the event tag list
     */
    public void onEvent(Context context, String eventName, String eventType, String eventId, ConcurrentHashMap<String, String> eventTagList) {
        postEvent(context, eventName, eventType, eventId, eventTagList);
    }

    /**
     * Returns a map that reportEvent discards.
     */
    private ConcurrentHashMap<String, String> baseParams(Context context) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("appId", String.valueOf(DHFramework.getInstance().getConf(context).DATA.get("dh_appId")));
        params.put("sdkVersion", sdkVersion);
        params.put("channelVersion", channelVersion);
        params.put("serverId", String.valueOf(serverId));
        params.put("device", DHDeviceUtils.getDeviceMD5(context));
        return params;
    }

    /**
     * Builds the tag map and the log URL but sends nothing. The only visible effect is a debug
     * line saying this upload path is switched off. The parameters other than context are unused.
     */
    private void reportEvent(final Context context, String eventName, String eventType, String eventId, ConcurrentHashMap<String, String> eventTagList) {
        baseParams(context);
        DHUrl.logUrl(context);
        Log.d("2018-12-29 取消这套日志上传 . 代码保留");
    }

    /** Sends the event with the base parameters to the log endpoint. */
    private void postEvent(Context context, String eventName, String eventType, String eventId, ConcurrentHashMap<String, String> eventTagList) {
        ConcurrentHashMap<String, String> params = baseParams(context);
        params.putAll(eventTagList);
        params.put("eventName", eventName);
        params.put("eventType", eventType);
        params.put("eventId", eventId);
        sendRequest(context, DHUrl.logUrl(context), params);
    }

    /**
     * On success the response body is only written to the debug log. On failure only the base
     * callback runs.
     */
    private void sendRequest(Context context, String url, ConcurrentHashMap<String, String> map) {
        DHHttpUtils.get(context, url, map, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
