package com.dh.platform.channel.esoul;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.server.utils.APIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The esoul account calls of the sign-in dialogs, on the account server. Every call answers its
 * callback once: (requestCode, 0, login result JSON) when signed in, or (requestCode, 1, the
 * server's error code or the network error) otherwise. A signed-in account becomes the newest of
 * the local sign-in store when it is to be remembered.
 */
public class DHSigninHelper {
    private static final DHSigninHelper instance = new DHSigninHelper();

    private DHSigninHelper() {
    }

    public static DHSigninHelper getInstance() {
        return instance;
    }

    public void signin(Activity activity, String account, String pwd, boolean remember, IDHSDKCallback callback) {
        APIHelper.getInstance().signin(activity, account, pwd, new SigninReply(activity, 1, remember, callback));
    }

    /**
     * Creates the account and signs it in.
     */
    public void signup(Activity activity, String account, String pwd, IDHSDKCallback callback) {
        APIHelper.getInstance().signup(activity, account, pwd, new SigninReply(activity, 1, true, callback));
    }

    /**
     * A guest's new account (request 23).
     */
    public void guestLinkSignup(Activity activity, String account, String pwd, IDHSDKCallback callback) {
        APIHelper.getInstance().guestLinkSignup(activity, account, pwd, new SigninReply(activity, 23, true, callback));
    }

    /**
     * A guest signing in to an existing account (request 23).
     */
    public void guestLinkSignin(Activity activity, String account, String pwd, IDHSDKCallback callback) {
        APIHelper.getInstance().signin(activity, account, pwd, new SigninReply(activity, 23, true, callback));
    }

    /**
     * Signs a kept account in again with its token, without the password.
     */
    public void historySignin(Activity activity, String uid, String uname, String token, String region,
                              IDHSDKCallback callback) {
        APIHelper.getInstance().historySignin(activity, uname, "", token, uid, new SigninReply(activity, 1, true, callback));
    }

    private static class SigninReply extends DHHttpCallBack<String> {
        private final Activity activity;
        private final int requestCode;
        private final boolean remember;
        private final IDHSDKCallback callback;

        SigninReply(Activity activity, int requestCode, boolean remember, IDHSDKCallback callback) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.remember = remember;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String reply) {
            super.onSuccess(reply);
            int result;
            try {
                result = new JSONObject(reply).optInt("result");
            } catch (JSONException e) {
                callback.onDHSDKResult(requestCode, 1, reply);
                return;
            }
            DHPlatformLoginResult login = DHJsonUtils.fromJson(reply, DHPlatformLoginResult.class);
            if (result != 1 || login == null) {
                callback.onDHSDKResult(requestCode, 1, String.valueOf(result));
                return;
            }
            PlatformPrefs.setLoginType(activity, PlatformConstants.LoginType.LOGIN_TYPE_6);
            if (remember) {
                DHSigninInfo info = new DHSigninInfo();
                info.setUid(login.accountid);
                info.setUname(login.account);
                info.setToken(login.token);
                info.setRegion(login.region);
                info.setAccountview(DHTextUtils.isEmpty(login.accountview) ? login.account : login.accountview);
                DHSigninDBHelper.getIntance(activity).save(activity, info);
            }
            callback.onDHSDKResult(requestCode, 0, DHJsonUtils.toJson(login));
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            callback.onDHSDKResult(requestCode, 1, strMsg);
        }
    }
}
