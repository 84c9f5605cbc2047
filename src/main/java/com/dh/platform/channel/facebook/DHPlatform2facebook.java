/*
 * Connects the platform's login flow to the Facebook SDK through one shared instance. initLogin
 * stores the activity and callback, and through doInit it creates the callback manager and
 * registers one login callback. login either has the server check a still-valid access token or
 * shows the login fragment. Both loginCheck outcomes report request code 1, with result code 0 on
 * success and 1 on failure. exec reuses login before reading a Graph path and sending the friend
 * IDs it finds to the server. Each entry point overwrites mContext and mCallback, so results go to
 * the most recent caller.
 */
package com.dh.platform.channel.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.log.DHLogger;
import com.dh.log.error.DHErrorHandler;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.listener.LoginResultListener;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.server.DHUrl;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2facebook extends IDHPlatformUnion {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static DHPlatform2facebook mDHPlatform2facebook = new DHPlatform2facebook();
    private Activity mContext;
    /**
     * Static and set only by doInit, so login and logout need initLogin to have run first, and
     * onDestroy clears them for every user of the instance.
     */
    private static CallbackManager callbackManager;
    private static LoginManager loginManager;
    /**
     * Callback of the latest initLogin, login, logout, exit or signOut call. The registered login
     * callback reports to whatever is stored here when the SDK delivers a result.
     */
    private IDHSDKCallback mCallback;

    private DHPlatform2facebook() {

    }

    public static DHPlatform2facebook getInstance() {
        return mDHPlatform2facebook;
    }

    public CallbackManager getCallbackMgr() {
        return callbackManager;
    }

    public LoginManager getLoginMgr() {
        return loginManager;
    }

    @Override
    public String sdkVersion() {
        return "4.41.0";
    }

    /**
     * Left empty: setup happens in initLogin, which supplies the activity needed to initialize the
     * SDK.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    public void doInit() {
        // sdkInitialize is given the application context, so mContext must already be set, as
        // initLogin does before it calls here.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        }
        // Each call replaces the manager and registers the login callback on the new one. Activity
        // results must be forwarded to this manager, which getCallbackMgr returns, for the
        // callback to fire.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // The callback is read from the field when the result arrives, so it goes
                        // to the caller of the latest login, not to the one stored when doInit
                        // ran.
                        loginCheck(accessToken, mCallback);
                        DHLogger.d("430000::SDK_CLIENT_LOGIN",
                                DHErrorHandler.GameType.ERROR_SERVER, DHLogJson.Json().log(
                                "login success facebook").data("sub_event_id", "2").toJson());
                    }

                    @Override
                    public void onCancel() {
                        DHLogger.e("430000::SDK_CLIENT_LOGIN",
                                DHErrorHandler.GameType.ERROR_SERVER, DHLogJson.Json().log(
                                "login fail facebook cancel").data("sub_event_id", "2").toJson());
                        if (mCallback != null) {
                            // Cancel and error both report request code 1 with result code 1, the
                            // same codes loginCheck uses for failure.
                            mCallback.onDHSDKResult(1, 1, "login cancel");
                        }
                        Log.d("login cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        DHLogger.e("430000::SDK_CLIENT_LOGIN",
                                DHErrorHandler.GameType.ERROR_SERVER, DHLogJson.Json().log(
                                "login fail " + error.toString()).data("sub_event_id", "2").toJson());
                        if (mCallback != null) {
                            mCallback.onDHSDKResult(1, 1, "login fail: " + error.getLocalizedMessage());
                        }
                        new DHException(error).log();
                    }
                });
    }

    /**
     * Fetches the profile behind the token, then has the server check the login; the outcome is
     * reported through the given callback. A loading dialog covers the Graph request and is
     * dismissed first in every outcome.
     */
    public void loginCheck(AccessToken accessToken, IDHSDKCallback callback) {
        final DHLoadingDialog dialog = new DHLoadingDialog(mContext);
        dialog.showDialog();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {
                dialog.dismissDialog();
                if (object != null) {
                    final String id = object.optString("id");
                    final String name = object.optString("name");
                    final String gender = object.optString("gender");
                    final String email = object.optString("email");
                    JSONObject object_pic = object.optJSONObject("picture");
                    // The profile photo sits nested in the Graph response as picture.data.url.
                    JSONObject data = object_pic.optJSONObject("data");
                    final String photo = data.optString("url");
                    final String locale = object.optString("locale");
                    Log.d("res:" + object.toString());

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("facebooktoken", accessToken.getToken());
                    jsonObject.addProperty("facebookid", id);
                    // The imei field carries the device MD5 value from DHDeviceUtils.
                    jsonObject.addProperty("imei", DHDeviceUtils.getDeviceMD5(mContext));
                    jsonObject.addProperty("facebookaccount", email);
                    jsonObject.addProperty("ip", DHDeviceUtils.getLocalHostIp());

                    try {
                        // Name and photo URL are URL-encoded as UTF-8 and sent as empty strings
                        // when blank; for example, a name "Ana Li" is sent as "Ana+Li".
                        jsonObject.addProperty("name", !TextUtils.isEmpty(name) ? URLEncoder.encode(name, "utf-8") : "");
                        jsonObject.addProperty("photo", !TextUtils.isEmpty(photo) ? URLEncoder.encode(photo, "utf-8") : "");
                    } catch (UnsupportedEncodingException e) {
                        new DHException(e).log();
                    }

                    jsonObject.addProperty("gender", gender);
                    // keep the access token out of the log
                    String logJson = jsonObject.toString();
                    String token = accessToken.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // replace masks every occurrence of the token, so the logged JSON shows
                        // *** as the facebooktoken value while the request body keeps the real
                        // token.
                        logJson = logJson.replace(token, "***");
                    }
                    Log.d("jsonObject:" + logJson);
                    // The channel ID is read from the framework config, sent to checkLogin, and
                    // saved with the login type after a successful check.
                    int channel_id = DHFramework.getInstance().getConf(mContext).DATA.getInt("FACEBOOK_CHANNELID");
                    DHPlatform.getInstance().getSDKCfg().checkLogin(mContext, channel_id, "", jsonObject, new LoginResultListener() {
                        @Override
                        public void onResult(DHPlatformLoginResult dhsdkResult) {
                            Gson gson = new Gson();
                            try {
                                // The raw Graph profile is attached as memo before the result is
                                // serialized to JSON for the callback.
                                dhsdkResult.memo = object.toString();
                                String result = gson.toJson(dhsdkResult);
                                PlatformPrefs.setLoginType(mContext,
                                        PlatformConstants.LoginType.FACEBOOK);
                                PlatformPrefs.setChannelId(mContext, channel_id);
                                if (callback != null) {
                                    callback.onDHSDKResult(1, 0, result);
                                }
                            } catch (Exception e) {
                                new DHException(e).log();
                                if (callback != null) {
                                    callback.onDHSDKResult(1, 1, "login exception:" + e.getLocalizedMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorNo, String strMsg) {
                            if (callback != null) {
                                callback.onDHSDKResult(1, 1, strMsg);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // With no profile object, the Graph response text becomes the failure
                        // message when a response exists, and "login failed" otherwise.
                        callback.onDHSDKResult(1, 1, (response != null ? response.toString() : "login failed"));
                    }
                }
            }

        });
        Bundle parameters = new Bundle();
        // These fields decide what the me request returns; the parsing above reads id, name,
        // gender, email, picture and locale from them.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void initLogin(Activity activity, IDHSDKCallback callback) {
        // Both fields are set before doInit, which needs mContext to initialize the SDK.
        mContext = activity;
        mCallback = callback;
        doInit();
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        mCallback = callback;
        mContext = activity;
        // Goes ahead when the SDK is initialized or when no callback was passed. Otherwise it
        // reports "init fail" with request code 1.
        if (FacebookSdk.isInitialized() || mCallback == null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A missing or expired token skips the server check: the SDK session is logged out and
            // the login fragment is shown to sign in again.
            if (accessToken == null || accessToken.isExpired()) {
                loginManager.logOut();
                FacebookLoginFragment loginFrag = FacebookLoginFragment.newInstance();
                loginFrag.showDialog(mContext.getFragmentManager(), "FacebookLoginFragment");
            } else {
                // A still-valid token is checked with the server first. Only success is passed on
                // to mCallback; any failure falls back to logging out and showing the login
                // fragment.
                loginCheck(accessToken, new IDHSDKCallback() {

                    @Override
                    public void onDHSDKResult(int requestCode, int resultCode, String jsonStringResult) {
                        if (requestCode == 1 && resultCode == 0) {
                            mCallback.onDHSDKResult(requestCode, resultCode, jsonStringResult);
                        } else {
                            loginManager.logOut();
                            FacebookLoginFragment loginFrag = FacebookLoginFragment.newInstance();
                            loginFrag.showDialog(mContext.getFragmentManager(), "FacebookLoginFragment");
                        }
                    }
                });
            }
        } else {
            if (mCallback != null) {
                mCallback.onDHSDKResult(1, 1, "init fail");
            }
        }
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback callback) {
        //不支持
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        // When the SDK is not initialized and a callback exists, this reports failure with request
        // code 4. In every other case it logs out of the SDK and reports success with code 4 if a
        // callback exists.
        if (!FacebookSdk.isInitialized() && mCallback != null) {
            mCallback.onDHSDKResult(4, 1, "init fail");
        } else {
            loginManager.logOut();
            if (mCallback != null) {
                mCallback.onDHSDKResult(4, 0, "facebook logout");
            }
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        mCallback = callback;
        mContext = activity;
        // Only reports result code 0 with request code 3; releasing the managers is left to
        // onDestroy.
        mCallback.onDHSDKResult(3, 0, "exit facebook");
    }

    @Override
    public void onDestroy(Activity activity) {
        // The static managers are cleared too, so initLogin must run again before login or logout
        // on this shared instance.
        callbackManager = null;
        loginManager = null;
        mCallback = null;
        mContext = null;
    }

    /**
     * Reads the Graph path in param with the current access token and collects the id of every
     * entry in the response's data array. It sends those ids, with the cached login's account,
     * token and region, to the server and passes the server's reply text to callback.onSuccess.
     * Without a cached login result it fails at once with code 1.
     */
    final void getFriends(final Activity activity, final IDHUnionSDKCallback callback, String param) {
        Log.d("facebook getFriend");
        final DHPlatformLoginResult dataReuslt = com.dh.platform.cache.LoginCache.getLoginResult(activity);
        if (dataReuslt == null) {
            callback.onFailure(null, 1, "没有登陆成功过   请用facebook账号登陆");
        } else {
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), param, null, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (dataReuslt == null) {
                        Log.d("facebook dataJson == null ");
                        if (callback != null) {
                            callback.onFailure(null, 1, "facebook dataJson == null ");
                        }

                    } else {
                        Log.d("facebook dataJson " + dataReuslt.toString());
                        Log.d(response.getRawResponse());
                        String dataJson = response.getRawResponse();
                        Log.d("facebook response  " + dataJson);
                        if (!TextUtils.isEmpty(dataJson)) {
                            // Builds a bracketed, comma-separated list, so ids 11, 22 and 33
                            // become [11,22,33]. A missing or empty data array gives [].
                            StringBuilder ids = new StringBuilder();
                            ids.append("[");
                            try {
                                JSONObject jsonObject = new JSONObject(dataJson);
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (null != array && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        ids.append(object.getString("id"));
                                        if (i != array.length() - 1) {
                                            ids.append(",");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ids.append("]");
                            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                            params.put("action", "getoauthfriendid");
                            // App ID and channel are read as integers from manifest metadata and
                            // sent as strings.
                            params.put("appid", "" + DHMetaDataUtils.getInt(activity, "dh_appId"));
                            params.put("userid", dataReuslt.accountid);
                            params.put("token", dataReuslt.token);
                            params.put("friendids", ids == null ? "" : ids.toString());
                            params.put("channel", "" + DHMetaDataUtils.getInt(activity, "FACEBOOK_CHANNELID"));
                            params.put("region", String.valueOf(dataReuslt.region));
                            //从服务端获取 数据
                            // keep the token out of the log
                            ConcurrentHashMap<String, String> logParams = new ConcurrentHashMap<>(params);
                            // The token is removed only from the copy; params still carries it to
                            // the server.
                            logParams.remove("token");
                            Log.d("facebook pull server params  " + logParams.toString());
                            // The request goes as a GET to the quick login URL, with
                            // getoauthfriendid as the action.
                            DHHttpUtils.get(activity, DHUrl.getAjaxQuickLoginUrl(activity), params, new DHHttpCallBack<String>() {
                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    if (callback != null) {
                                        callback.onFailure(null, 1, "facebook pull server fail  " + strMsg);
                                    }
                                    Log.d("facebook pull server fail " + strMsg);
                                }

                                @Override
                                public void onSuccess(String t) {
                                    Log.d("facebook pull server sucess data " + t);
                                    if (callback != null) {
                                        callback.onSuccess(t);
                                    }

                                }
                            });
                        } else {
                            Log.d("facebook response null ");
                            if (callback != null) {
                                callback.onFailure(null, 1, "facebook response null ");
                            }
                        }
                    }
                }
            });
            request.executeAsync();
        }
    }

    @Override
    public void exec(Activity activity, String param, IDHUnionSDKCallback callback) {
        // param is the Graph path to read (the user's friends when empty); a login comes first.
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(param) ? "/me/friends" : param);
        // The Graph call runs only after the login callback reports success, and it uses the
        // builder's text as the path.
        login(activity, new DHPlatform2facebook$5(this, activity, callback, builder));
    }

    public class FriendBean {
        String id;
        String name;
    }

    /**
     * Shows a confirmation dialog built from the SDK's own login-view strings, with a message
     * naming the current profile when one has a name. Only the logout button logs out of the SDK;
     * cancel just closes the dialog. The callback is stored but receives no result here.
     */
    protected void signOut(Activity activity, IDHSDKCallback callback) {
        mContext = activity;
        mCallback = callback;
        String logout = activity.getResources().getString(R.string.com_facebook_loginview_log_out_action);
        String cancel = activity.getResources()
                .getString(R.string.com_facebook_loginview_cancel_action);
        String message;
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getName() != null) {
            message = String.format(activity.getResources()
                    .getString(R.string.com_facebook_loginview_logged_in_as), profile.getName());
        } else {
            message = activity.getResources()
                    .getString(R.string.com_facebook_loginview_logged_in_using_facebook);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLoginManager().logOut();
                    }
                })
                .setNegativeButton(cancel, null);
        builder.create().show();
    }
}
