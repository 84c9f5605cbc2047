/*
 * Flips the sign-in dialog's remember-me check on each click; normal sign-in reads this state and
 * passes it to the sign-in helper.
 */
package com.dh.platform.channel.esoul.ui;

import android.view.View;

class RememberMeClickListener implements View.OnClickListener {
    final DHSigninDialog dialog;

    RememberMeClickListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.rememberMe.setChecked(!dialog.rememberMe.isChecked());
    }
}
