/*
 * Close-button handler for the sign-in grid dialog: it dismisses the dialog, then reports sign-in
 * as cancelled with request code 1.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.view.View;

class DHSigninUnionDialog$2 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$2(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        this.dialog.callbackFail(1, "login cannel");
    }
}
