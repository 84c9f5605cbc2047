/*
 * Opens the forgotten-password web page in a DHWebDialog over the activity that the sign-in dialog
 * is shown on, tagged DHSigninCfg.TAG_WEB_DIALOG.
 */
package com.dh.platform.channel.esoul.ui;

import android.app.Activity;
import android.view.View;

import com.dh.platform.channel.dh.DHSigninCfg;
import com.dh.server.DHUrl;

/**
 * The forgotten-password button of one sign-in dialog: opens the password page.
 */
class ForgotPwdClickListener implements View.OnClickListener {
    final DHSigninDialog dialog;

    ForgotPwdClickListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity = dialog.getShowActivity();
        // No page opens when the dialog has no activity to show on.
        if (activity != null) {
            DHWebDialog.newInstance(DHUrl.forgorPwdUrl(activity)).showDialog(activity, DHSigninCfg.TAG_WEB_DIALOG);
        }
    }
}
