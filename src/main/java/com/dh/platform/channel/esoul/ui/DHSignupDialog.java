/*
 * Shows a form of name, password and password confirmation, and sends a valid entry to
 * DHSigninHelper: signup in sign-in mode, guestLinkSignup in link mode. setMode must be called
 * before showDialog(Activity), because the mode picks both the dialog tag and the server call. On
 * success the result goes to callbackOk and the dialog closes. On failure the dialog stays open
 * and shows an error that depends on the mode.
 */
package com.dh.platform.channel.esoul.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.channel.dh.DHSigninCfg;
import com.dh.platform.channel.esoul.DHSigninHelper;
import com.dh.platform.widget.DHPlatformBaseDialog;

/**
 * Creates an esoul account: mode 0 signs the new account in (request 1), mode 1 makes it the
 * guest's account (request 23). A refused account shows why and keeps the dialog open.
 */
public class DHSignupDialog extends DHPlatformBaseDialog {
    /**
     * The default is a plain sign-up that signs the new account in; only MODE_LINK changes the
     * call, the tag and the failure message.
     */
    private int mode = DHSigninDialog.MODE_LOGIN;
    private EditText name;
    private EditText pwd;
    private EditText pwdConfirm;

    public static DHSignupDialog newInstance() {
        return new DHSignupDialog();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showDialog(Activity activity) {
        showDialog(activity, mode == DHSigninDialog.MODE_LINK ? DHSigninCfg.TAG_SIGNUP_LINK_DIALOG : DHSigninCfg.TAG_SIGNUP_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, false, "dh_signup_dialog");
        name = (EditText) DHUIHelper.findViewById(view, "dh_signup_name", mCtx);
        pwd = (EditText) DHUIHelper.findViewById(view, "dh_signup_pwd", mCtx);
        pwdConfirm = (EditText) DHUIHelper.findViewById(view, "dh_signup_pwd_confirm", mCtx);
        DHUIHelper.findViewById(view, "dh_signup_submit", mCtx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });
        return view;
    }

    private void signup() {
        // A dialog no longer shown in an activity does nothing. The checks run in order, so a bad
        // name stops the request before the passwords are examined.
        Activity activity = getShowActivity();
        if (activity == null || !DHSigninCfg.checkSignupName(mCtx, name) || !DHSigninCfg.checkSignupPwd(mCtx, pwd, pwdConfirm)) {
            return;
        }
        String account = name.getText().toString().trim();
        // The password is trimmed like the name before the weakness check and the request, so
        // surrounding spaces are dropped.
        String password = pwd.getText().toString().trim();
        // A weak password marks the field and toasts the same message, and nothing is sent.
        if (DHSigninCfg.isPwdWeak(password, account)) {
            pwd.setError(DHResourceUtils.getString("dh_err_pwd_weak", mCtx));
            DHUIHelper.ShowToast(mCtx, DHResourceUtils.getString("dh_err_pwd_weak", mCtx));
            return;
        }
        IDHSDKCallback result = new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                // requestCode comes from DHSigninHelper (1 for signup, 23 for a link), so
                // callbackOk passes on the code of the call that was made.
                if (resultCode == 0) {
                    callbackOk(requestCode, resultData);
                    dismissDialog();
                } else if (mode == DHSigninDialog.MODE_LINK) {
                    DHSigninCfg.showLinkSignupFail(mCtx, resultData);
                } else {
                    DHSigninCfg.showSignupFail(mCtx, resultData);
                }
            }
        };
        // The mode chosen before showing decides the server call, matching the tag chosen in
        // showDialog.
        if (mode == DHSigninDialog.MODE_LINK) {
            DHSigninHelper.getInstance().guestLinkSignup(activity, account, password, result);
        } else {
            DHSigninHelper.getInstance().signup(activity, account, password, result);
        }
    }
}
