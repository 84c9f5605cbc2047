/*
 * Groups the constants and helpers of the sign-in and sign-up screens: result codes, input
 * patterns and dialog tags. The input checks and failure messages are declared native, so their
 * bodies are in native code, not in Java. Two pairs of methods store and read the OAuth value and
 * the pay type through DHSPUtils under fixed keys, returning "" when nothing was saved.
 */
package com.dh.platform.entities;

import android.content.Context;
import android.widget.EditText;

import com.dh.framework.utils.DHSPUtils;

public class DHSigninCfg {


    /**
     * Sign-in result codes are positive, while the signup and account codes below are negative.
     */
    public static final int err_signin_captcha = 5;
    public static final int err_signin_captcha_timeout = 6;
    public static final int err_signin_guest_linked = 5;
    public static final int err_signin_name_pwd = 7;
    public static final int err_signin_app = 10;
    public static final int err_signin_name_format = 11;
    public static final int err_signin_session_timeout = 12;
    public static final int err_signin_params = 4;


    public static final int err_signup_params = -1;
    public static final int err_signup_pwd_inconsistent = -2;
    public static final int err_account_is_taken = -3;
    public static final int err_token_expire = -3;


    /**
     * Accepts one or more ASCII letters, digits, underscores, dots or @ signs: "user_01@x"
     * matches, "a b" does not.
     */
    public final static String NAME_PATTERN = "^[0-9a-zA-Z_.@]+$";
    public final static String EMAIL_PATTERN = "^([a-zA-Z0-9._-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,6}){1,2})$";
    public final static String DEFAULT_PWD = "******";
    public final static String WEAK_PWD = "012345678909876543210qwertyuiopasdfghjklzxcvbnmabcdefghijklmnopqrstuvwxyz";

    /**
     * Tag strings, one per dialog of the sign-in and sign-up flow.
     */
    public static final String TAG_SIGNIN_DIALOG = "dh_signin_dialog";
    public static final String TAG_HISTORY_DIALOG = "dh_history_dialog";
    public static final String TAG_SIGNUP_DIALOG = "dh_signup_dialog";
    public static final String TAG_CROSS_DIALOG = "dh_cross_dialog";
    public static final String TAG_WEB_DIALOG = "dh_web_dialog";
    public static final String TAG_SIGNIN_LINK_DIALOG= "dh_link_signin_dialog";
    public static final String TAG_SIGNUP_LINK_DIALOG = "dh_link_signup_dialog";

    public static native boolean checkPwd(Context context, EditText editPwd, EditText editConfirm);

    public static native void showSigninFail(Context context, String desc);

    public static native boolean checkName(Context context, EditText editText);

    public static native boolean isPwdWeak(String pwd, String name);

    /**
     * Writes under the key "oauthValue", the same key queryOauthValue reads.
     */
    public static void saveOauthValue(Context context, String value) {
        DHSPUtils.getInstance(context).setString("oauthValue", value);
    }

    public static String queryOauthValue(Context context) {
        return DHSPUtils.getInstance(context).getString("oauthValue", "");
    }

    public static void savePayType(Context context, String value) {
        DHSPUtils.getInstance(context).setString("payType", value);
    }

    public static String queryPayType(Context context) {
        return DHSPUtils.getInstance(context).getString("payType", "");
    }

    public static native boolean checkSignupName(Context context, EditText editText);

    public static native boolean checkSignupEmail(Context context, EditText editText);

    public static native boolean checkSignupPwd(Context context, EditText editPwd, EditText editConfirm);

    public static native void showSignupFail(Context context, String desc);

    public static native void showLinkSignupFail(Context context, String desc);

    public static native void showQuickFail(Context context, String desc);

    public static native void showLinkSingninFail(Context context, String desc);
}
