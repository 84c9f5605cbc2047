package com.dh.platform.channel.dhunion.ui.ui2;

import android.view.View;

/**
 * Close button: closes the dialog and reports the sign-in (or the link) as cancelled.
 */
class DHSigninUnionDialog$5 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$5(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        this.dialog.callbackFail(this.dialog.isLink() ? 23 : 1, "login cannel");
    }
}
