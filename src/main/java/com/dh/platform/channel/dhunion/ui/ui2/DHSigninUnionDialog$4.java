package com.dh.platform.channel.dhunion.ui.ui2;

import android.view.View;

import com.dh.platform.channel.dhunion.DHPlatform2dhunion;

/**
 * Guest button: signs in as a guest, the result going to the dialog's CrossLoginCallback.
 */
class DHSigninUnionDialog$4 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$4(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public void onClick(View v) {
        DHPlatform2dhunion.getInstance().guestLogin(this.dialog.getShowActivity(), new DHSigninUnionDialog$4$1(this));
    }
}
