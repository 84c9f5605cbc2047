/*
 * On click, passes the dialog's account and password fields to signin, which chooses between
 * history sign-in and normal sign-in.
 */
package com.dh.platform.channel.esoul.ui;

import android.view.View;

class SigninClickListener implements View.OnClickListener {
    final DHSigninDialog dialog;

    SigninClickListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.signin(dialog.name, dialog.pwd);
    }
}
