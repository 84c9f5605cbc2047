/*
 * initLogin must run first: it builds the shared OAuthLogin client from the settings, and a login
 * or logout before it reports "init fail". login opens Naver's login screen, reads the access
 * token, fetches the profile on a worker thread and returns to the UI thread for loginCheck.
 * loginCheck sends the token with the Naver id, e-mail, name, device hash and local IP to
 * SdkConfig.checkLogin. Every outcome reaches the game through result, using the callback most
 * recently passed in, which onDestroy clears.
 */
package com.dh.platform.channel.naver;

import android.app.Activity;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.listener.LoginResultListener;
import com.dh.platform.utils.PlatformPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import org.json.JSONObject;

/**
 * Naver login channel, kept as one shared instance: sign-in with the Naver login SDK (client id,
 * secret and name from the settings NAVER_CLIENT_ID, NAVER_CLIENT_SECRET, NAVER_CLIENT_NAME), the
 * user's profile from Naver, then the account server's check (channel NAVER_CHANNELID). Login
 * results use request code 1, logout 4, exit 3.
 */
public class DHPlatform2naver extends IDHPlatformUnion {
    private static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/me";
    private static DHPlatform2naver mDHPlatform2naver = new DHPlatform2naver();
    /**
     * Each public call replaces this, and loginCheck reads it later, so a newer call redirects the
     * results of a login still in progress.
     */
    private Activity mContext;
    private IDHSDKCallback mCallback;
    private OAuthLogin mOAuthLogin;

    private DHPlatform2naver() {
    }

    public static DHPlatform2naver getInstance() {
        return mDHPlatform2naver;
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }

    @Override
    public void initLogin(Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        Bundle data = DHFramework.getInstance().getConf(activity).DATA;
        mOAuthLogin = OAuthLogin.getInstance();
        mOAuthLogin.init(activity, data.getString("NAVER_CLIENT_ID"), data.getString("NAVER_CLIENT_SECRET"),
                data.getString("NAVER_CLIENT_NAME"));
    }

    @Override
    public void login(final Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        if (mOAuthLogin == null) {
            // Request code 1 with result code 1 marks a failed login; a successful login uses
            // result code 0.
            result(1, 1, "init fail");
            return;
        }
        mOAuthLogin.startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                if (!success) {
                    result(1, 1, "naver login fail");
                    return;
                }
                final String token = mOAuthLogin.getAccessToken(activity);
                // The profile call blocks, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // requestApi's reply text is passed on as it is; loginCheck decides
                        // whether it is usable.
                        final String profile = mOAuthLogin.requestApi(activity, token, PROFILE_URL);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginCheck(token, profile);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void loginCheck(String token, String profile) {
        JSONObject user = null;
        try {
            JSONObject reply = new JSONObject(profile);
            // Only resultcode "00" counts as a profile. Any other code, text that is not JSON, or
            // a missing response object fails with the raw reply in the message.
            if ("00".equals(reply.optString("resultcode"))) {
                user = reply.getJSONObject("response");
            }
        } catch (Exception e) {
            user = null;
        }
        if (user == null) {
            result(1, 1, "naver profile fail: " + profile);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("navertoken", token);
        json.addProperty("naverid", user.optString("id"));
        json.addProperty("naveraccount", user.optString("email"));
        json.addProperty("name", user.optString("name"));
        json.addProperty("imei", DHDeviceUtils.getDeviceMD5(mContext));
        json.addProperty("ip", DHDeviceUtils.getLocalHostIp());
        // Bundle.getInt gives 0 when NAVER_CHANNELID is missing; the same id is later stored in
        // the preferences.
        int channelId = DHFramework.getInstance().getConf(mContext).DATA.getInt("NAVER_CHANNELID");
        DHPlatform.getInstance().getSDKCfg().checkLogin(mContext, channelId, "", json, new LoginResultListener() {
            @Override
            public void onResult(DHPlatformLoginResult loginResult) {
                // Login type and channel are stored only after the server accepts the login; the
                // login result is then sent back as JSON.
                PlatformPrefs.setLoginType(mContext, PlatformConstants.LoginType.NAVER);
                PlatformPrefs.setChannelId(mContext, channelId);
                result(1, 0, new Gson().toJson(loginResult));
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                result(1, 1, errorMsg);
            }
        });
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        // Naver is a login channel only.
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        if (mOAuthLogin == null) {
            result(4, 1, "init fail");
            return;
        }
        mOAuthLogin.logout(activity);
        // Logout is reported as done right after the SDK call, without waiting for any reply.
        result(4, 0, "naver logout");
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        // exit only reports request code 3; the Naver session is left as it is.
        result(3, 0, "exit naver");
    }

    @Override
    public void onDestroy(Activity activity) {
        // After this, result drops every message until a public call sets a callback again.
        mCallback = null;
        mContext = null;
    }

    private void result(int requestCode, int resultCode, String msg) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(requestCode, resultCode, msg);
        }
    }
}
