/*
 * Single entry point that spreads login, pay, SKU query, logout and exit across the Google,
 * Facebook, Naver and OneStore plugin singletons. init must run first: it reads the configured
 * login and pay type ids, sets up and records each matching plugin, and fills the static fields
 * that later calls use to find a plugin. With exactly one configured type, login and pay go
 * straight to that plugin; otherwise they open the chooser dialogs, whose listeners call the
 * plugins themselves. Plugin results pass through wrappers that read mDhsdkCallback at result
 * time, so each call that replaces it also redirects later results.
 */
package com.dh.platform.channel.cross;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.facebook.DHPlatform2facebook;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.naver.DHPlatform2naver;
import com.dh.platform.channel.onestore.DHPlatform2onestore;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformPrefs;

import java.util.ArrayList;

public class DHPlatform2cross extends IDHPlatformUnion {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same instance
     * without locking.
     */
    private static DHPlatform2cross mDHPlatform2Cross = new DHPlatform2cross();
    // 多渠道全Plugin引用控制
    private static final Object SYNC_LOCK = new Object();
    private static IDHPlatformUnion mUnion;

    // 多渠道plugin值
    private static SparseBooleanArray loginPlugins = new SparseBooleanArray();
    private static SparseBooleanArray payPlugins = new SparseBooleanArray();

    /**
     * 渠道登录symbol实例
     */
    private static DHPlatform2facebook mFacebook;
    /**
     * Shared by Google login and Google pay; either init sets it to the same singleton, and while
     * it is null leckInstance fails the call.
     */
    private static DHPlatform2google mGoogle;
    private static DHPlatform2naver mNaver;
    /**
     * 渠道支付symbol实例
     */
    private static DHPlatform2onestore mOneStore;

    /**
     * IDHSDK回调符号
     */
    private IDHSDKCallback mDhsdkCallback;
    /**
     * Raw comma-split config entries, possibly with spaces; an empty array when the key is absent.
     */
    private String[] paytype;
    private String[] logintype;
    private Activity mActivity;
    /**
     * Stays -1 until init reads the setting; only the value 1 makes payAll show the MOL button.
     */
    private int mol_open_lever = -1;

    // 禁止实例化
    private DHPlatform2cross() {
    }

    /**
     * 获得单例DHPlatform2cross
     *
     * @return DHPlatform2cross 单例
     */
    public static DHPlatform2cross getInstance() {
        return mDHPlatform2Cross;
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }

    /**
     * Login and pay types come from the settings ("dh_logintype", "dh_paytype", comma lists of type
     * ids); "mol_open_lever" 1 offers MOL in the pay dialog.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        Bundle data = DHFramework.getInstance().getConf(activity).DATA;
        Object login = data.get("dh_logintype");
        Object pay = data.get("dh_paytype");
        // A lone number comes as an int, so both are read as text.
        logintype = login == null ? new String[0] : String.valueOf(login).split(",");
        paytype = pay == null ? new String[0] : String.valueOf(pay).split(",");
        mol_open_lever = data.getInt("mol_open_lever", -1);
        initLogin();
        initPay();
        // Success (request 0, response 0) is reported right after the plugin init calls are made;
        // plugin results arrive separately through the wrappers set up there.
        dhsdkCallback.onDHSDKResult(0, 0, "init success");
    }

    private void initLogin() {
        for (String type : logintype) {
            // trim is needed because entries keep any spaces that followed the commas.
            singleInitLogin(Integer.valueOf(type.trim()));
        }
    }

    private void initPay() {
        for (String type : paytype) {
            singleInitPay(Integer.valueOf(type.trim()));
        }
    }

    private void singleInitLogin(int loginType) {
        switch (loginType) {
            case PlatformConstants.LoginType.GOOGLE:
                initGoogleLogin();
                break;
            case PlatformConstants.LoginType.FACEBOOK:
                initFacebookLogin();
                break;
            case PlatformConstants.LoginType.NAVER:
                initNaverLogin();
                break;
            default:
                Log.e("no login plugin for type " + loginType);
                // Returning skips the put below, so an unknown id leaves nothing in loginPlugins
                // beyond the log line.
                return;
        }
        loginPlugins.put(loginType, true);
    }

    private void singleInitPay(int payType) {
        switch (payType) {
            case PlatformConstants.PayType.GOOGLE:
                initGooglePay();
                break;
            case PlatformConstants.PayType.ONESTORE:
                initOneStorePay();
                break;
            default:
                Log.e("no pay plugin for type " + payType);
                // As in singleInitLogin, an unknown id is only logged and is not recorded in
                // payPlugins.
                return;
        }
        payPlugins.put(payType, true);
    }

    private void initOneStorePay( ) {
        mOneStore = DHPlatform2onestore.getInstance();
        // The wrapper reads mDhsdkCallback when the result arrives, not now. Results therefore go
        // to whichever callback the latest init, login, pay or logout stored, and are dropped
        // after onDestroy nulls it.
        mOneStore.initPay(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void initGooglePay() {
        mGoogle = DHPlatform2google.getInstance();
        mGoogle.initPay(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void initMolPay() {
        Bundle data = DHFramework.getInstance().getConf(mActivity).DATA;

    }

    private void initHuaweiOverseaPay() {

    }


    private void initGoogleLogin() {
        mGoogle = DHPlatform2google.getInstance();
        // Login-init results are forwarded only while mActivity is set, which onDestroy clears.
        mGoogle.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mActivity != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void initFacebookLogin() {
        mFacebook = DHPlatform2facebook.getInstance();
        mFacebook.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mActivity != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void initNaverLogin() {
        mNaver = DHPlatform2naver.getInstance();
        mNaver.initLogin(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mActivity != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    /**
     * One login type signs in with that platform at once; otherwise the chooser dialog opens.
     */
    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Example: "1" signs in with Google directly, while "1,2" or an empty list opens the
        // dialog; the dialog always shows all three buttons, whatever is configured.
        if (logintype != null && logintype.length == 1) {
            singleLogin(Integer.valueOf(logintype[0].trim()));
        } else {
            loginAll(activity, dhsdkCallback);
        }
    }

    /**
     * Failures here and in the login helpers use request code 1 with response 1; an id other than
     * Google, Facebook or Naver fails without touching any plugin.
     */
    public void singleLogin(int loginType) {
        switch (loginType) {
            case PlatformConstants.LoginType.GOOGLE:
                loginGoogle();
                break;
            case PlatformConstants.LoginType.FACEBOOK:
                loginFackbook();
                break;
            case PlatformConstants.LoginType.NAVER:
                loginNaver();
                break;
            default:
                if (mDhsdkCallback != null)
                    mDhsdkCallback.onDHSDKResult(1, 1, "no login plugin for type " + loginType);
                break;
        }
    }

    public void loginAll(Activity activity, IDHSDKCallback iDHSDKCallback) {
        DHOverseaLoginDialog loginDialog = new DHOverseaLoginDialog(activity);
        // The dialog's listeners call the platform singletons directly and forward to this
        // callback, bypassing this class's wrappers and leckInstance checks.
        loginDialog.setIDHSDKCallback(iDHSDKCallback);
        loginDialog.show();
    }


    private void loginFackbook() {
        // Fails with request code 1 while the plugin field is still null, for example when
        // Facebook was not among the configured login types.
        if (leckInstance(mFacebook, 1))
            return;
        mFacebook.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void loginGoogle() {
        if (leckInstance(mGoogle, 1))
            return;
        mGoogle.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void loginNaver() {
        if (leckInstance(mNaver, 1))
            return;
        mNaver.login(mActivity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    /**
     * 执行各渠道查询商品
     *
     * @param activity
     * @param skus
     * @param dhsdkCallback
     */
    @Override
    public void querySkus(final Activity activity, ArrayList<String> skus, IDHSDKCallback dhsdkCallback) {

        // Only the first configured pay type is used, and it is parsed without trim, so it must be
        // a bare number. init must have run with at least one pay type, or paytype[0] throws.
        int skutype = Integer.valueOf(paytype[0]);
        switch (skutype) {
            case PlatformConstants.PayType.GOOGLE:
                if (leckInstance(mGoogle, 20))
                    return;
                mGoogle.querySkus(activity, skus, dhsdkCallback);
                break;
            case PlatformConstants.PayType.ONESTORE:
                if (leckInstance(mOneStore, 20))
                    return;
                mOneStore.querySkus(activity, skus, dhsdkCallback);
                break;
            default:
                // Request code 20 marks SKU queries, as in the leckInstance checks above.
                dhsdkCallback.onDHSDKResult(20, 1, "fail to init platform");
                break;
        }
    }

    /**
     * One pay type pays with that platform at once; otherwise the pay dialog opens.
     */
    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhcallback) {
        mActivity = activity;
        mDhsdkCallback = dhcallback;
        // Mirrors login: exactly one configured type pays directly, while none, several, or no
        // init yet opens the pay dialog.
        if (paytype == null || paytype.length != 1) {
            payAll(dhsdkPayInfo, dhcallback);
            return;
        }
        switch (Integer.valueOf(paytype[0].trim())) {
            case PlatformConstants.PayType.GOOGLE:
                payGoogle(dhsdkPayInfo);
                break;
            case PlatformConstants.PayType.ONESTORE:
                payOneStore(dhsdkPayInfo);
                break;
            default:
                // Request code 2 marks pay results; response 1 is failure.
                dhcallback.onDHSDKResult(2, 1, "no pay plugin for type " + paytype[0]);
                break;
        }
    }

    private void payOneStore(DHPlatformPayInfo dhsdkPayInfo) {
        if (leckInstance(mOneStore, 2))
            return;

        mOneStore.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void payGoogle(DHPlatformPayInfo dhsdkPayInfo) {
        if (leckInstance(mGoogle, 2))
            return;

        mGoogle.pay(mActivity, dhsdkPayInfo, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
                if (mDhsdkCallback != null) {
                    mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
                }
            }
        });
    }

    private void payMol(DHPlatformPayInfo dhsdkPayInfo) {
    }

    private void payHuaweiOversea(DHPlatformPayInfo dhsdkPayInfo) {
    }

    private void payAll(DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback iDHSDKCallback) {
        // The dialog's Google buttons pay through the Google singleton even when Google is not a
        // configured pay type.
        DHOverseaPayDialog payDialog = new DHOverseaPayDialog(mActivity, mol_open_lever == 1);
        payDialog.setPayInfo(dhsdkPayInfo);
        payDialog.setIDHSDKCallback(iDHSDKCallback);
        payDialog.show();
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // The stored login type that PlatformPrefs returns for this activity picks the plugin; any
        // other type fails with request code 4 and response 1.
        singleLogout(PlatformPrefs.getLoginType(activity));
    }

    private void singleLogout(int loginType) {
        // Unlike ExitCallback, LogoutCallback forwards plugin results to the game callback.
        IDHSDKCallback callback = new LogoutCallback();
        switch (loginType) {
            case PlatformConstants.LoginType.FACEBOOK:
                if (leckInstance(mFacebook, 4))
                    return;
                mFacebook.logout(mActivity, callback);
                break;
            case PlatformConstants.LoginType.GOOGLE:
                if (leckInstance(mGoogle, 4))
                    return;
                mGoogle.logout(mActivity, callback);
                break;
            case PlatformConstants.LoginType.NAVER:
                if (leckInstance(mNaver, 4))
                    return;
                mNaver.logout(mActivity, callback);
                break;
            default:
                if (mDhsdkCallback != null)
                    mDhsdkCallback.onDHSDKResult(4, 1, "logout failed, pleas retry");
                break;
        }
    }

    /**
     * If the plugin reference is null, this reports (requstCode, 1, "fail to init platform") when
     * a callback is set and returns true, and callers then return without calling the plugin. The
     * request codes passed are 1 for login, 2 for pay, 4 for logout and 20 for SKU queries.
     */
    private boolean leckInstance(Object dhplatform, int requstCode) {
        if (dhplatform == null) {
            if (mDhsdkCallback != null) {
                mDhsdkCallback.onDHSDKResult(requstCode, 1, "fail to init platform");
            }
            return true;
        }
        return false;
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // ExitCallback only logs, so plugin exit results never reach the game.
        IDHSDKCallback callback = new ExitCallback();

        if (mGoogle != null) {
            mGoogle.exit(mActivity, callback);
        }

        if (mFacebook != null) {
            mFacebook.exit(mActivity, callback);
        }

        if (mOneStore != null) {
            mOneStore.exit(mActivity, callback);
        }

        if (mNaver != null) {
            mNaver.exit(mActivity, callback);
        }

        // Exit (3, 0) is reported right after each initialised plugin is asked to exit, without
        // waiting for their callbacks; this line needs a non-null dhsdkCallback.
        mDhsdkCallback.onDHSDKResult(3, 0, "exit game");
    }

    private class ExitCallback implements IDHSDKCallback {
        @Override
        public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
            Log.d("plugin exit " + responseCode + ": " + resultData);
        }

    }

    private class LogoutCallback implements IDHSDKCallback {

        @Override
        public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
            if (mDhsdkCallback != null) {
                mDhsdkCallback.onDHSDKResult(requestCode, responseCode, resultData);
            }
        }

    }

    /**
     * Google's sign-in screen answers the game's activity; its result is handed on to the plugin.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the Google plugin receives activity results here.
        if (mGoogle != null) {
            mGoogle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears pending handler messages and the plugin maps. The static plugin references and
        // config arrays are kept, so a later call made without a new init still finds them.
        pluginHandler.removeCallbacksAndMessages(null);
        loginPlugins.clear();
        payPlugins.clear();

        // With mDhsdkCallback null, wrappers that check it drop late plugin results.
        mDhsdkCallback = null;
        mActivity = null;
    }

    // 向主线程的plugin Handler发送消息
    private void sendPluginMsg(int event, int payType, int resultCode, String message) {
        // obtainMessage puts event in what, payType in arg1, resultCode in arg2 and message in
        // obj.
        Message msg = pluginHandler.obtainMessage(event, payType, resultCode, message);
        msg.sendToTarget();
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends;
     * onDestroy empties its queue.
     */
    private final Handler pluginHandler = new Handler(Looper.getMainLooper()) {
        private String[] paytype;
        private String[] logintype;

        @Override
        public void handleMessage(Message msg) {
            synchronized (SYNC_LOCK) {
            }
        }
    };
}
