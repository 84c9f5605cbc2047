/*
 * In sign-in mode, opens the shared sign-up dialog; in link mode, opens a new link dialog. Either
 * way the sign-in dialog is then hidden, not dismissed.
 */
package com.dh.platform.channel.esoul.ui;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {
    final DHSigninDialog dialog;

    ModeSwitchClickListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (DHSigninDialog.mode == DHSigninDialog.MODE_LOGIN) {
            dialog.showSignupDialog();
        }else {
            dialog.showLinkDialog();
        }
        dialog.hideDialog();
    }
}
