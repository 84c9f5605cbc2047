/*
 * Google channel of the SDK's platform union, held as one eagerly built instance, that wires
 * Google sign-in and in-app billing to the SDK callback. The callback gets request code 0 for
 * init, 1 login, 2 pay, 3 exit, 4 logout and 20 SKU query, with status 0 for success and 1 for
 * failure. init builds the sign-in client and starts billing setup. login opens the sign-in
 * screen, and onActivityResult passes the result to handleSignInResult, which has the account
 * server check it. pay asks the server for an order, DHPlatform2google$9 opens the purchase
 * screen, and the purchase listener verifies the receipt with the server before consuming the
 * item. Billing state is static and shared across calls, and onDestroy resets it so a later
 * initPay sets up again.
 */
package com.dh.platform.channel.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.log.DHLogger;
import com.dh.log.error.DHErrorHandler;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.OrderCallback;
import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.platform.channel.google.utils.IabResult;
import com.dh.platform.channel.google.utils.Inventory;
import com.dh.platform.channel.google.utils.Purchase;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.platform.utils.TransDatabase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2google extends IDHPlatformUnion {
    private static final String GOOGLE_COMMON_INVALID = " google is invald, install or update google service. \n";
    /**
     * Sent as the failure message of login and logout when no sign-in client exists, and logged
     * when Play services are missing or the client fails to connect.
     */
    private static final String GOOGLE_LOGIN_INVALID = GOOGLE_COMMON_INVALID + "谷歌登录系统初始化失败，请检查如下情况：\n"
            + "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）\n"
            + " 2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）\n"
            + " 3. 请检查代码工程是否配置谷歌参数 \n"
            + "6. 请检查APK签名是否与提交给谷歌的APK相同 \n"
            + "7. 请检查APK VersionCode是否与提交给谷歌的APK相同 \n";

    /**
     * Failure message for pay and querySkus whenever billing setup has not succeeded.
     */
    private static final String GOOGLE_PAY_INVALID = GOOGLE_COMMON_INVALID + "谷歌支付系统初始化失败，请检查如下情况：\n"
            + "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）\n"
            + " 2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）\n"
            + " 3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有"
            + "能花钱购买的app）\n"
            + "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）\n5. " +
            "请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）\n"
            + "6. 请检查APK签名是否与提交给谷歌的APK相同 \n7. " +
            "请检查APK VersionCode是否与提交给谷歌的APK相同 \n"
            + "8. 请检查是否在谷歌后台正确配置了商品 \n";
    /**
     * Each public entry point except querySkus overwrites mCallback and mActivity, so an
     * asynchronous result reaches the callback and activity of the most recent call, not
     * necessarily the call that started it.
     */
    IDHSDKCallback mCallback = null;
    Activity mActivity;
    private static final int PLAY_SERVICES_ERROR = 100;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Request code of the sign-in screen; onActivityResult acts only on results carrying it.
     */
    static final int RC_SIGN_IN = 9001;
    static GoogleApiClient.OnConnectionFailedListener sConnection;
    static GoogleSignInOptions sGso;
    /**
     * Pay info of the latest pay call, read by oldVerifyOrder when the finished purchase has no
     * matching local transaction record.
     */
    private static DHPlatformPayInfo sDhsdkPayInfo;

    /**
     * Stays null until initLogin runs with Play services available. login and logout check it for
     * null, while preSignOut and signOut use it directly.
     */
    public static GoogleApiClient sGoogleApiClient;
    /**
     * When false, signOut skips the Games sign-out.
     */
    static boolean sHasGameService = false;
    /**
     * Billing helper, created by initPay and cleared by onDestroy; whether it is ready is tracked
     * separately by sIsPayInitSuccess.
     */
    static IabHelper sHelper = null;
    private static DHPlatform2google mDHPlatform2google = new DHPlatform2google();

    private DHPlatform2google() {
    }

    public static DHPlatform2google getInstance() {
        return mDHPlatform2google;
    }

    /**
     * initPay and the setup listener read and write these two flags under sAsyncInProgressLock, so
     * only one setup runs at a time and a successful one is not repeated.
     */
    static boolean sIsPayInitSuccess = false;
    static boolean sAsyncInProgress = false; // 异步初始化
    static final Object sAsyncInProgressLock = new Object();

    /**
     * Product ids of orders that reached the purchase screen and are not yet consumed.
     * DHPlatform2google$9 adds them and the consume-finished listener removes them, both under
     * this instance's monitor. Duplicates are kept, and each remove drops one occurrence.
     */
    List<String> cacheProids = new ArrayList<>(); // 缓存订单,

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        // Code 0 is reported at once. Billing setup finishes later through DHPlatform2google$5,
        // and missing Play services show only in the log.
        initLogin(activity, callback);
        initPay(activity, callback);
        callbackOk(0, "init google");
    }

    @Override
    public void initLogin(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Without Play services no client is built, so sGoogleApiClient keeps its previous value,
        // which is null on a first init, and login then fails with code 1.
        if (!checkPlayServices(activity)) {
            Log.e(GOOGLE_LOGIN_INVALID);
            return;
        }
        // Default sign-in plus the e-mail address, which handleSignInResult sends as
        // googleaccount.
        sGso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Connection failures are only logged; the caller gets no callback.
        sConnection = result -> Log.e(GOOGLE_LOGIN_INVALID + result);
        sGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(sConnection)
                .addApi(Auth.GOOGLE_SIGN_IN_API, sGso)
                .build();
        sGoogleApiClient.connect();
    }

    /**
     * 初始化支付
     *
     * @param activity
     */
    @Override
    public void initPay(final Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // The check and the set happen under one lock, so two overlapping initPay calls start only
        // one setup. DHPlatform2google$5 clears the in-progress flag when setup ends, whether or
        // not it succeeded.
        synchronized (sAsyncInProgressLock) {
            if (sIsPayInitSuccess || sAsyncInProgress)
                return;
            sAsyncInProgress = true;
        }
        // The helper is visible before setup finishes, but pay and querySkus still refuse until
        // sIsPayInitSuccess is true.
        sHelper = new IabHelper(activity);
        sHelper.startSetup(new DHPlatform2google$5(this));
    }

    /**
     * Opens the sign-in screen; its result comes back through onActivityResult.
     */
    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        if (sGoogleApiClient == null) {
            callbackFail(1, GOOGLE_LOGIN_INVALID);
            return;
        }
        // The result returns to the host activity, which must forward it to onActivityResult with
        // RC_SIGN_IN for the login to complete.
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(sGoogleApiClient), RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // handleSignInResult treats a null result as a failed login; results with other
            // request codes are ignored.
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    void signOut() {
        // The Games sign-out runs only when the game-service flag is set and the Games API is
        // connected on this client.
        if (sHasGameService && sGoogleApiClient.hasConnectedApi(Games.API)) {
            Games.signOut(sGoogleApiClient);
        }

        // The status is ignored, so no caller learns whether the sign-out succeeded.
        Auth.GoogleSignInApi.signOut(sGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        if (sGoogleApiClient == null) {
            callbackFail(4, GOOGLE_LOGIN_INVALID);
            return;
        }
        // Code 4 success is reported right away, before the sign-out finishes, because preSignOut
        // may first have to connect.
        preSignOut();
        callbackOk(4, "google logout");
    }

    /**
     * Asks the server for an order; DHPlatform2google$9 then opens the purchase screen.
     */
    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Kept for oldVerifyOrder, which needs this pay info after the purchase screen returns.
        sDhsdkPayInfo = dhsdkPayInfo;
        // Billing must have finished setup successfully; otherwise pay fails at once with code 2.
        if (sHelper == null || !sIsPayInitSuccess) {
            callbackFail(2, GOOGLE_PAY_INVALID);
            return;
        }
        // If the order request fails, DHPlatform2google$9 reports code 2 with the server's
        // message.
        GoogleOrderRequest.send(activity, dhsdkPayInfo, "GOOGLE_CHANNELID", new DHPlatform2google$9(this));
    }

    /**
     * The receipt the pay server checks (sdkmemo): a store purchase's signature and raw JSON,
     * URL-encoded, e.g. {"a":1} becomes %7B%22a%22%3A1%7D. If a put fails, the memo is still sent
     * with whatever keys went in; if encoding fails, the unencoded JSON is sent instead.
     */
    public static String sdkmemo(String signature, String purchaseJson) {
        JSONObject sdkmemo = new JSONObject();
        try {
            sdkmemo.put("signture", signature);
            sdkmemo.put("signtureData", purchaseJson);
        } catch (JSONException e) {
            new DHException(e).log();
        }
        String sdkmemoStr = sdkmemo.toString();
        try {
            sdkmemoStr = URLEncoder.encode(sdkmemoStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            new DHException(e).log();
        }
        return sdkmemoStr;
    }

    public void preSignOut() {
        // When the client is not connected, a DHPlatform2google$10 callback is registered on each
        // such call, and it signs out once the client connects.
        if (sGoogleApiClient.isConnected()) {
            signOut();
        } else {
            sGoogleApiClient.registerConnectionCallbacks(new DHPlatform2google$10(this));
            sGoogleApiClient.connect();
        }
    }

    /**
     * The SKU details are read off the main thread by DHPlatform2google$6 and answered as code 20.
     */
    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        // Unlike the other entry points, this method answers the callback passed to it and leaves
        // mCallback and mActivity unchanged.
        if (sHelper == null || !sIsPayInitSuccess) {
            callback.onDHSDKResult(20, 1, GOOGLE_PAY_INVALID);
            return;
        }
        // The inventory query with SKU details blocks, so it runs on a new thread, and the
        // callback is invoked from that thread rather than the main thread.
        new Thread(new DHPlatform2google$6(this, skus, callback)).start();
    }

    /**
     * 处理系统未处理的订单
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new
            IabHelper.QueryInventoryFinishedListener() {
                // Runs after a successful setup. Each purchase still owned is treated as
                // unconsumed: its receipt is built, its transaction record is found or rebuilt and
                // logged, and the record is sent to the server. Only a purchase the server accepts
                // is consumed, silently, with no result for the caller.
                public void onQueryInventoryFinished(IabResult result,
                                                     Inventory inventory) {
                    Log.d("Query inventory finished. IabResult response: "
                            + result.getResponse() + ", msg: " +
                            result.getMessage());

                    // Is it a failure?
                    if (result.isFailure()) {
                        Log.d("Query Fail");
                        return;
                    } else {
                        Log.d("Query inventory was successful. size : " +
                                inventory.getAllPurchases().size());
                    }

                    List<Purchase> purchaseList = inventory.getAllPurchases();


                    if (purchaseList.size() > 0) {
                        for (Purchase purchase : purchaseList
                                ) {

                            String sdkmemoStr = sdkmemo(purchase.getSignature(), purchase.getOriginalJson());

                            String dhOrder = purchase.getDeveloperPayload
                                    ();

                            // When the local database has no order for the payload, findTransData
                            // rebuilds a record from the purchase itself.
                            DHTransData transData = findTransData(purchase,
                                    sdkmemoStr, dhOrder);

                            DHLogger.e("530000::SDK_CLIENT_PAY",
                                    DHErrorHandler.GameType.ERROR_SERVER, transData.toString());
                            // An accepted order is consumed through mConsumeSilenceListener. A
                            // rejected one is only logged and stays owned in the store.
                            DHPlatform.getInstance().getSDKCfg().verifyUnconsumedOrder(mActivity
                                    , transData, new OrderCallback() {
                                @Override
                                public void onResult(DHPlatformOrderResult orderResult) {
                                    sHelper.consumeAsync(purchase, mConsumeSilenceListener);
                                }

                                @Override
                                public void onFailed(int errorNo, String errorMsg) {
                                    Log.e("unconsumed order not accepted: " + errorMsg);
                                }
                            });
                        }
                    }

                }
            };

    /**
     * Returns the stored record for dhOrder with the new receipt attached, or builds one from the
     * game id and region in the framework config, the SKU with quantity 1, and fields parsed from
     * the payload. For example, 'u1_600_gp' gives userid u1, price 600, channel gp and marks an
     * SDK order. A payload without '_' is not an SDK order, and an empty payload is handled as a
     * promotion or pre-registration reward with the stored channel.
     */
    public DHTransData findTransData(Purchase purchase, String sdkmemoStr,
                                            String dhOrder) {
        DHTransData transData = TransDatabase.getInstance(mActivity)
                .findOrder(dhOrder);
        if (transData != null) {
            transData.setSdkmemo(sdkmemoStr);
        } else {
            transData = new DHTransData();
            Bundle dhConfBundle = DHFramework.getInstance().getConf
                    (mActivity).DATA;
            transData.region = dhConfBundle.getInt("dh_mode");
            transData.setGameid(dhConfBundle.getInt("dh_appId") + "");

            transData.setProid(purchase.getSku());
            transData.setPronum("1");
            transData.setSdkmemo(sdkmemoStr);
            transData.setMemo("no db record");

            if (!DHTextUtils.isEmpty(dhOrder)) {
                transData.dhorder = dhOrder;
                // payload 格式: userid_price_channel
                if (dhOrder.contains("_")) {
                    String[] payloadParts = dhOrder.split("_");
                    String userid = "";
                    String price = "";
                    String channel = "";

                    // Only the first three parts are used, so 'u1_600_gp_x' still yields u1, 600,
                    // gp. With fewer parts, as in 'a_b', all three fields are set to empty strings
                    // but the order is still marked as an SDK order.
                    if (payloadParts != null && payloadParts.length >= 3) {
                        userid = payloadParts[0];
                        price = payloadParts[1];
                        channel = payloadParts[2];
                    }

                    transData.setUserid(userid);
                    transData.setPrice(price);
                    transData.setChannel(channel);
                    transData.isSDKOrder = true;
                } else {
                    transData.isSDKOrder = false;
                }
            } else {
                Log.d("可能是google 促销活动  或者预注册发放奖励");
                transData.setChannel(PlatformPrefs.getChannel(mActivity));
                transData.setMemo("no pay load");
                // Every purchase without a payload shares this fixed order id.
                transData.dhorder = "preregistorderid";
                transData.isSDKOrder = true;
            }
        }

        return transData;
    }

    /**
     * Fallback when no local record matches the purchase. The receipt is attached to the pay info
     * from the latest pay call and checked with verifyPayOrder. On success the item is consumed
     * through startConsume; on failure code 2 is reported and the purchase stays owned.
     */
    public void oldVerifyOrder(final Purchase purchase, String sdkmemo) {
        sDhsdkPayInfo.setSdk_memo(sdkmemo);
        DHPlatform.getInstance().getSDKCfg().verifyPayOrder(mActivity, sDhsdkPayInfo, new
                OrderCallback() {
                    @Override
                    public void onResult(DHPlatformOrderResult result) {
                        //后台认证通过,消耗物品，正式交易完成
                        startConsume(purchase);
                    }

                    @Override
                    public void onFailed(int errorNo, String errorMsg) {
                        callbackFail(2, "pay success, server failed:" +
                                errorMsg);
                    }
                });
    }

    /**
     * Consumes through mConsumeFinishedListener, which reports the final pay result, unlike the
     * silent listener used for leftover purchases.
     */
    public void startConsume(final Purchase purchase) {
        sHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    /**
     * 消耗掉商品静默
     */
    private IabHelper.OnConsumeFinishedListener mConsumeSilenceListener = new
            IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {
                    // Only logs, even when consumption fails; the caller gets no result for
                    // leftover purchases.
                    Log.d("Consumption finished. Purchase: " + purchase + ", result: " + result);
                }
            };
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Outcome of a purchase flow. A failure cleans up the stored order and reports code 2.
            // A success is verified with the server before the item is consumed: through the local
            // transaction record when the payload matches one, otherwise through oldVerifyOrder.
            Log.d("Purchase finished, response: " + result.getResponse() +
                    ", msg: " + result.getMessage() + ", purchase: " +
                    purchase);

            // On failure, the preferences entry keyed by the purchase's payload is removed when a
            // payload exists.
            if (result.isFailure()) {
                if (purchase != null && !TextUtils.isEmpty(purchase
                        .getDeveloperPayload())) {
                    Log.e("pay fail del sp order");
                    DHSPUtils.getInstance(mActivity).remove(purchase
                            .getDeveloperPayload());
                }

                // Response 7 is the Play billing code for an item already owned and shows the
                // leaked-order toast. The message check shows the same toast when only the text
                // names that code.
                if (result.getResponse() == 7) {
                    DHUIHelper.ShowToast(mActivity, DHResourceUtils
                            .getString("dh_err_leak_order", mActivity));
                } else {
                    if (result.getMessage().contains("7:Item Already Owned"))
                        DHUIHelper.ShowToast(mActivity, DHResourceUtils
                                .getString("dh_err_leak_order", mActivity));
                }

                callbackFail(2, "Error : " + result);
                return;
            }

            // From here the purchase is used without a null check, since only the success path
            // reaches this point.
            String sdkmemoStr = sdkmemo(purchase.getSignature(), purchase.getOriginalJson());

            String dhOrder = purchase.getDeveloperPayload();

            // A payload that matches a record in the transaction database is verified with
            // verifyTransOrder. A payload without a match, or an empty one, goes to
            // oldVerifyOrder.
            if (!DHTextUtils.isEmpty(dhOrder)) {
                DHTransData dhTransData = TransDatabase.getInstance
                        (mActivity).findOrder(dhOrder);
                if (dhTransData != null) {
                    dhTransData.setSdkmemo(sdkmemoStr);
                    DHPlatform.getInstance().getSDKCfg()
                            .verifyTransOrder(mActivity, dhTransData, new OrderCallback
                                    () {
                                @Override
                                public void onResult(DHPlatformOrderResult result) {
                                    startConsume(purchase);
                                }

                                @Override
                                public void onFailed(int errorNo, String
                                        errorMsg) {
                                    callbackFail(2, "pay success, server failed:" +
                                            errorMsg);
                                }
                            }); // 向后台提交订单号，获取发货
                } else {
                    oldVerifyOrder(purchase, sdkmemoStr);
                }

            } else {
                oldVerifyOrder(purchase, sdkmemoStr);
            }
        }
    };

    /*
    * 一次性商品消耗完毕
    * */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new
            IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult
                        result) {
                    // This cleanup runs whether or not consumption succeeded. The stored order and
                    // one cached product id are removed, and then code 2 reports the outcome.
                    DHSPUtils.getInstance(mActivity).remove(purchase.getDeveloperPayload());
                    synchronized (DHPlatform2google.this) {
                        cacheProids.remove(purchase.getSku());
                    }
                    if (result.isSuccess()) {
                        doTrackAdjust(purchase.getSku());
                        callbackOk(2, "pay success");
                    } else {
                        callbackFail(2, "consume failed: " + result);
                    }
                }
            };

    private boolean checkPlayServices(Activity act) {
        // Any code other than SUCCESS, including ones the user could resolve by updating, counts
        // as unavailable and is only logged.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(act);
        if (code != ConnectionResult.SUCCESS) {
            Log.e("google play services unavailable: " + code);
            return false;
        }
        return true;
    }

    /**
     * Status 0 means success and 1 failure. Nothing is sent when no callback is set, as after
     * onDestroy.
     */
    public void callbackOk(int requestCode, String msg) {
        if (mCallback != null)
            mCallback.onDHSDKResult(requestCode, 0, msg);
    }

    public void callbackFail(int requestCode, String msg) {
        if (mCallback != null)
            mCallback.onDHSDKResult(requestCode, 1, msg);
    }

    public void doTrackAdjust(String proid) {

    }

    /**
     * Sign in.
     * 用于登录
     */
    String handleSignInResult(GoogleSignInResult result) {
        // Returns the id token, or an empty string on failure; the login result itself arrives
        // later through DHPlatform2google$7.
        String entityToken = "";
        if (result == null || !result.isSuccess()) {
            // Both a null result and an unsuccessful one report code 1, with the status when there
            // is one.
            callbackFail(1, "google login fail: " + (result == null ? "no result" : result.getStatus()));
            return entityToken;
        }
        // The account is checked on the account server; DHPlatform2google$7 reports the outcome.
        GoogleSignInAccount account = result.getSignInAccount();
        // The token and account fields are sent as JSON together with the hashed device id and the
        // local IP.
        entityToken = account.getIdToken();
        JsonObject json = new JsonObject();
        json.addProperty("googletoken", entityToken);
        json.addProperty("googleid", account.getId());
        json.addProperty("googleaccount", account.getEmail());
        json.addProperty("name", account.getDisplayName());
        json.addProperty("imei", DHDeviceUtils.getDeviceMD5(mActivity));
        json.addProperty("ip", DHDeviceUtils.getLocalHostIp());
        // The channel id from the framework config goes to checkLogin, and DHPlatform2google$7
        // saves it when the login succeeds.
        int channelId = DHFramework.getInstance().getConf(mActivity).DATA.getInt("GOOGLE_CHANNELID");
        DHPlatform.getInstance().getSDKCfg().checkLogin(mActivity, channelId, "", json,
                new DHPlatform2google$7(this, channelId));
        return entityToken;

    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // exit only reports code 3 success; it neither signs out nor releases billing.
        mCallback.onDHSDKResult(3, 0, "exit google");
        return;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Resets all billing state so the next initPay builds a new helper and runs setup again;
        // the sign-in client is left unchanged.
        mCallback = null;
        mActivity = null;
        if (sHelper != null)
            sHelper.disposeWhenFinished();
        sIsPayInitSuccess = false;
        sAsyncInProgress = false;
        sHelper = null;
        sDhsdkPayInfo = null;
    }

    /**
     * Gives package classes the listener that handles a finished purchase flow.
     */
    IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener() {
        return mPurchaseFinishedListener;
    }

    @Override
    public String sdkVersion() {
        // The string ends with the Play services version the app was compiled against, appended to
        // sdkplug2.0_google.
        return "sdkplug2.0_google" + GoogleApiAvailability
                .GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }
}
