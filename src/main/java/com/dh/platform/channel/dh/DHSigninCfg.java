/*
 * Shared sign-in helpers: error codes and dialog tags, the saved login and pay type lists, input
 * checks and failure toasts. Each check either passes or calls fail, which marks the field,
 * focuses it, toasts and returns false, so callers can stop at the first bad field. The show*Fail
 * methods read a numeric code from a server message, map it to a string resource key through the
 * signin or signup table, and toast that text, or the raw message when no key matches.
 */
package com.dh.platform.channel.dh;

import android.content.Context;
import android.widget.EditText;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DHSigninCfg {

	/**
	 * Signup codes are negative. err_token_expire and err_account_is_taken share -3; the signin
	 * table reads -3 as an expired token, the signup table as a taken account.
	 */
	public static final int err_signup_params = -1;
	public static final int err_signup_pwd_inconsistent = -2;
	public static final int err_token_expire = -3;
	public static final int err_account_is_taken = -3;

	public static final int err_signin_params = 4;
	public static final int err_signin_captcha = 5;
	public static final int err_signin_captcha_timeout = 6;
	/**
	 * Same value as err_signin_captcha (5); only showLinkSingninFail reads 5 as a linked guest.
	 */
	public static final int err_signin_guest_linked = err_signin_captcha;
	public static final int err_signin_name_pwd = 7;
	public static final int err_signin_app = 10;
	public static final int err_signin_name_format = 11;
	public static final int err_signin_session_timeout = 12;

	public static final String TAG_SIGNIN_DIALOG = "dh_signin_dialog";
	public static final String TAG_SIGNUP_DIALOG = "dh_signup_dialog";
	public static final String TAG_HISTORY_DIALOG = "dh_history_dialog";
	public static final String TAG_WEB_DIALOG = "dh_web_dialog";
	public static final String TAG_CROSS_DIALOG = "dh_cross_dialog";
	public static final String TAG_SIGNIN_LINK_DIALOG = "dh_link_signin_dialog";
	public static final String TAG_SIGNUP_LINK_DIALOG = "dh_link_signup_dialog";
	public static final String EMAIL_PATTERN = "^([a-zA-Z0-9._-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,6}){1,2})$";
	public static final String NAME_PATTERN = "^[0-9a-zA-Z_.@]+$";
	public static final String DEFAULT_PWD = "******";
	public static final String WEAK_PWD = "012345678909876543210qwertyuiopasdfghjklzxcvbnmabcdefghijklmnopqrstuvwxyz";
	
	/**
	 * Holds the comma list of login type ids that init reads; the query returns "" when nothing
	 * was saved.
	 */
	public static void saveOauthValue(Context context, String oauth) {
		DHSPUtils.getInstance(context).setString("oauthValue", oauth);
	}
	
	public static String queryOauthValue(Context context) {
		return DHSPUtils.getInstance(context).getString("oauthValue", "");
	}
	
	public static void savePayType(Context context, String payTypes) {
		DHSPUtils.getInstance(context).setString("payType", payTypes);
	}
	
	public static String queryPayType(Context context) {
		return DHSPUtils.getInstance(context).getString("payType", "");
	}
	
	/**
	 * Weak: a run of WEAK_PWD (e.g. "123456", "qwerty"), the user name itself, or one repeated
	 * character.
	 */
	public static boolean isPwdWeak(String pwd, String userName) {
		// Any substring counts, across runs too: "3456" and "210qwe" are weak, "3465" is not. The
		// check is case-sensitive, so "QWERTY" passes. An empty pwd is weak, since every string
		// contains "".
		return WEAK_PWD.contains(pwd) || pwd.equalsIgnoreCase(userName) || DHTextUtils.equalStr(pwd);
	}
	
	public static boolean checkName(Context context, EditText emailET) {
		String name = emailET.getText().toString().trim();
		if (DHTextUtils.isEmpty(name)) {
			return fail(context, emailET, "dh_err_name_empty");
		}
		// A name passes in either the plain name form or the email form.
		if (!DHTextUtils.isPattern(name, NAME_PATTERN) && !DHTextUtils.isPattern(name, EMAIL_PATTERN)) {
			return fail(context, emailET, "dh_err_signin_name_format");
		}
		return true;
	}
	
	public static boolean checkSignupName(Context context, EditText userName) {
		return checkName(context, userName);
	}
	
	public static boolean checkSignupPwd(Context context, EditText userPwd, EditText userPwdRepeat) {
		String pwd = userPwd.getText().toString().trim();
		// Length is taken after trimming, e.g. " 12345 " is too short. The repeat is trimmed
		// before comparing too.
		if (pwd.length() < 6) {
			return fail(context, userPwd, "dh_err_pwd_short");
		}
		if (!pwd.equals(userPwdRepeat.getText().toString().trim())) {
			return fail(context, userPwdRepeat, "dh_err_signup_pwd_inconsistent");
		}
		return true;
	}
	
	/**
	 * accorEmailET is the account field the password goes with.
	 */
	public static boolean checkPwd(Context context, EditText pwdET, EditText accorEmailET) {
		String pwd = pwdET.getText().toString().trim();
		// The placeholder DEFAULT_PWD is rejected as if empty.
		if (DHTextUtils.isEmpty(pwd) || DEFAULT_PWD.equals(pwd)) {
			return fail(context, pwdET, "dh_err_pwd_empty");
		}
		return true;
	}

	private static boolean fail(Context context, EditText field, String err) {
		String msg = DHResourceUtils.getString(err, context);
		field.setError(msg);
		field.requestFocus();
		DHUIHelper.ShowToast(context, msg);
		return false;
	}
	
	public static void showSigninFail(Context context, String message) {
		show(context, message, signinError(code(message)));
	}

	public static void showQuickFail(Context context, String message) {
		show(context, message, signinError(code(message)));
	}

	public static void showLinkSignupFail(Context context, String message) {
		show(context, message, signupError(code(message)));
	}

	public static void showLinkSingninFail(Context context, String message) {
		// e.g. message "5" toasts the linked-guest text; every other code goes through the signin
		// table.
		Integer code = code(message);
		show(context, message, code != null && code == err_signin_guest_linked ? "dh_err_signin_guest_linked" : signinError(code));
	}

	public static void showSignupFail(Context context, String message) {
		show(context, message, signupError(code(message)));
	}

	/**
	 * The error code a message carries: the message itself ("7") or its "result" ({"result":7,...}).
	 */
	private static Integer code(String message) {
		if (message == null) {
			return null;
		}
		try {
			return Integer.valueOf(message.trim());
		} catch (NumberFormatException e) {
			try {
				JSONObject json = new JSONObject(message);
				return json.has("result") ? json.getInt("result") : null;
			} catch (JSONException e1) {
				return null;
			}
		}
	}

	/**
	 * Unknown or null codes give null, so show falls back to the raw message.
	 */
	private static String signinError(Integer code) {
		if (code == null) {
			return null;
		}
		switch (code) {
		case err_token_expire: return "dh_err_token_expire";
		case err_signin_params: return "dh_err_signin_params";
		case err_signin_captcha: return "dh_err_signin_captcha";
		case err_signin_captcha_timeout: return "dh_err_signin_captcha_timeout";
		case err_signin_name_pwd: return "dh_err_signin_name_pwd";
		case err_signin_app: return "dh_err_signin_app";
		case err_signin_name_format: return "dh_err_signin_name_format";
		case err_signin_session_timeout: return "dh_err_signin_session_timeout";
		default: return null;
		}
	}

	private static String signupError(Integer code) {
		if (code == null) {
			return null;
		}
		switch (code) {
		case err_signup_params: return "dh_err_signup_params";
		case err_signup_pwd_inconsistent: return "dh_err_signup_pwd_inconsistent";
		case err_account_is_taken: return "dh_err_account_is_taken";
		default: return null;
		}
	}

	/**
	 * Toasts the text of a known error, else the message as it came.
	 */
	private static void show(Context context, String message, String err) {
		DHUIHelper.ShowToast(context, err != null ? DHResourceUtils.getString(err, context) : message);
	}
	
}
