/*
 * Runs a periodic anti-addiction heartbeat. autoStart loads the cached dh_heartbeat settings into
 * mHeartbeat and, when enabled, calls startHeartbeat. startHeartbeat copies the login account,
 * token, device hash and server mode into static fields and launches a background thread unless
 * one is already running. That thread sends a GET to acptapi plus a slash-joined path from
 * getHeartbeatParam every interval seconds, until stopHeartbeat clears loop or the thread is
 * interrupted. getHTTPServer reads each reply and posts result 32 to the stored callback on the
 * activity's UI thread when the reply names this device or, failing that, this account.
 */
package com.dh.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.log.error.DHErrorHandler;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.server.utils.ServerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;


import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷心跳
 */
public class DHHeartbeatManager {

    /**
     * True from the moment a heartbeat thread is launched until it exits, so repeated
     * startHeartbeat calls do not spawn a second thread.
     */
    private static boolean isStart = false;
    private static String logintype = "";
    private static int mode = 0;
    private static String accountid = "";
    private static String dev_uuid = "";
    private static String token = "";
    private static IDHSDKCallback mDhsdkCallback;
    /**
     * Run flag shared with the heartbeat thread; volatile so a change made on the caller's thread
     * is seen by the loop at its next check.
     */
    static volatile boolean loop = false;
    /**
     * Only clears the flag: the thread finishes its current sleep and then exits without another
     * request, unless startHeartbeat sets loop again first, in which case the same thread carries
     * on.
     */
    public static void stopHeartbeat() {
        loop=false;
    }

    /**
     * May be called while a thread is running: the fields are refreshed in place and the running
     * thread uses them on its next beat, because getHeartbeatParam reads them each time. start
     * reads mHeartbeat, so initConfig must have loaded it first, as autoStart does.
     */
    public static void startHeartbeat(final Context context, final String token, final IDHSDKCallback dhsdkCallback) {
        // Assumes the SDK already holds a login result; its accountid and logintype go into the
        // heartbeat path, and accountid is matched against replies.
        DHPlatformLoginResult login = DHPlatform.getInstance().getSDKCfg().getLoginResult();
        DHHeartbeatManager.token = token;
        mDhsdkCallback = dhsdkCallback;
        accountid = login.accountid;
        logintype = login.logintype;
        // This hash is both sent in the path and compared with dev_uuid in each reply.
        dev_uuid = DHDeviceUtils.getDeviceMD5(context);
        mode = ServerUtils.getMode(context);
        loop = true;
        if (!isStart) {
            start(context);
        }
    }

    // the heartbeat setting dh_heartbeat: {interval (seconds), acptapi, gamepart, autoStart}
    private static void initConfig(final Context context) {
        // No cached entry leaves mHeartbeat null, which makes autoStart do nothing.
        JSONObject json = DHJsonUtils.fromJson(CacheManager.getString("dh_heartbeat"));
        if (json == null) {
            mHeartbeat = null;
            return;
        }
        // HeartbeatItem is an inner, non-static class, so a throwaway outer instance is needed to
        // create it.
        HeartbeatItem item = new DHHeartbeatManager().new HeartbeatItem();
        // Absent keys fall back to interval 60 and autoStart true; absent strings become empty.
        item.setInterval(json.optInt("interval", 60));
        item.setAcptapi(json.optString("acptapi"));
        item.setGamepart(json.optString("gamepart"));
        item.setAutoStart(json.optBoolean("autoStart", true));
        mHeartbeat = item;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private static void start(final Context context) {
        isStart = true;
        // The thread keeps this item, so interval and acptapi stay fixed for its life, while
        // gamepart is re-read from mHeartbeat on every beat.
        final HeartbeatItem item = mHeartbeat;
        new Thread(() -> {
            while (loop) {
                // The ttl sent equals the interval, e.g. interval 60 adds ?ttl=60. The callback is
                // null here, so only the reply handling acts.
                getHTTPServer(context, item.getAcptapi() + getHeartbeatParam(context), String.valueOf(item.getInterval()), null);
                try {
                    // Long arithmetic: 60 gives 60000 ms, and a large interval cannot overflow
                    // int.
                    Thread.sleep(item.getInterval() * 1000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once instead of waiting for loop to clear.
                    break;
                }
            }
            // Cleared on exit so a later startHeartbeat launches a fresh thread.
            isStart = false;
        }, "dh-heartbeat").start();
    }

    /**
     * Sends one blocking GET and acts on the reply, so it must run off the main thread. When the
     * reply matches, context is cast to Activity to post the callback, so it must be an Activity.
     */
    @SuppressLint("NewApi")
    static void getHTTPServer(final Context context, final String urlServerGet, String ttl, final AjaxCallBack callBack) {
        HttpURLConnection conn = null;

        try {
            // Example: a base ending in g/a1/t/d/x/0 with ttl 60 gives a URL ending in
            // g/a1/t/d/x/0?ttl=60.
            final String url = urlServerGet + "?ttl=" + ttl;
            try{
                JSONObject json=new JSONObject();
                json.put("title","防沉迷心跳地址");
                json.put("value",url);
                json.put("operate","copy");
                // Any failure while building this log entry is ignored, so logging never stops the
                // request.
                Log.d("SDK_CHECK::" + json);
            }catch (Exception e){
                //ignore
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");
            // Connecting and each read are bounded to 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            final int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                // Success is reported on the status code alone, before the body is read.
                if (callBack != null) callBack.onSuccess("post json success");

                InputStream in = conn.getInputStream();
                if (null != in) {
                    // Lines are joined without their line breaks, which JSON parsing does not
                    // need; the reader uses the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder result = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    final String content = result.toString();
                    if (!TextUtils.isEmpty(content)) {
                        Log.d(content);
                        try {
                            JSONObject jsonData = new JSONObject(content);
                            // getJSONObject throws when data is missing or is not an object, and
                            // the catch below then skips every check.
                            final JSONObject data = jsonData.getJSONObject("data");
                            if (data.has("action")) {
                                String action = data.getString("action");
                                // A logout action is only logged; no callback is made for it.
                                if ("logout".equals(action))
                                    DHLogger.d("000000::SDK_CLIENT_LOGIN_HEARTBEAT_LOGOUT",
                                            DHErrorHandler.GameType.ERROR_SERVER,
                                            DHLogJson.Json().log("user logout").toJson());
                            }
                            if (data.has("dev_uuid")) {
                                String uuid = data.getString("dev_uuid");
                                Log.d("current dev_uuid "+dev_uuid +"="+uuid);
                                // The device hash captured by startHeartbeat must equal the
                                // reply's dev_uuid exactly.
                                if (dev_uuid.equals(uuid)) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback runs on the activity's UI thread rather
                                            // than the heartbeat thread; data is final so the
                                            // Runnable can capture it.
                                            mDhsdkCallback.onDHSDKResult(32, 0, data.toString());
                                        }
                                    });

                                }
                            }
                            // The account is checked only when the device did not match, so one
                            // reply posts result 32 once.
                            if(data.has("account_id") && !dev_uuid.equals(data.optString("dev_uuid", null))) {
                                String id =data.getString("account_id");
                                // Exact match against the accountid captured at start.
                                if(accountid.equals(id)) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDhsdkCallback.onDHSDKResult(32, 0, data.toString());
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the loop goes on to its next beat.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (callBack != null) {
                    // A non-200 reply reports its status code, but only to a non-null callback,
                    // and the loop always passes null.
                    callBack.onFailure(null, 0, "post json error " + code);
                }
            }
        } catch (MalformedURLException e) {
            if (callBack != null)
                callBack.onFailure(e, 0, "post json error " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            if (callBack != null)
                callBack.onFailure(e, 0, "post json error " + e.toString());
        } finally {
            if (conn != null) {
                // Closes the connection on every path, failures included.
                conn.disconnect();
            }
        }
    }

    /**
     * Joins six parts with slashes in a fixed order: gamepart g, account a1, token t, device d,
     * login type x and mode 0 give g/a1/t/d/x/0. It reads mHeartbeat, so initConfig must have run.
     */
    static String getHeartbeatParam(final Context context) {
        return mHeartbeat.getGamepart() + "/" + accountid + "/" + token + "/" + dev_uuid + "/"
                + logintype + "/" + mode;
    }

    /**
     * Parsed heartbeat settings; only initConfig fills one.
     */
    class HeartbeatItem {
        //每次心跳的间隔时间
        int interval;
        //心跳地址
        String acptapi;
        String gamepart;
        //是否自动开启，默认开启
        boolean autoStart = true;

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getAcptapi() {
            return acptapi;
        }

        public void setAcptapi(String acptapi) {
            this.acptapi = acptapi;
        }

        public String getGamepart() {
            return gamepart;
        }

        public void setGamepart(String gamepart) {
            this.gamepart = gamepart;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

    }


    /**
     * Order matters: initConfig must load the settings first, and the heartbeat starts only if
     * settings exist and autoStart is true.
     */
    public static void autoStart(final Context context, final String token, IDHSDKCallback dhsdkCallback) {
        initConfig(context);
        if (DHHeartbeatManager.mHeartbeat != null && DHHeartbeatManager.mHeartbeat.isAutoStart()) {
            startHeartbeat(context, token, dhsdkCallback);
        }
    }

    /**
     * Current settings, replaced on every autoStart and null when the cache has none.
     */
    static HeartbeatItem mHeartbeat;

}
