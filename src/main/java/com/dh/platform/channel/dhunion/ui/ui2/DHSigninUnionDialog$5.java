package com.dh.platform.channel.dhunion.ui.ui2;

import android.view.View;

/**
 * Same shape as $4: holds the dialog and handles clicks natively.
 */
class DHSigninUnionDialog$5 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$5(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public native void onClick(View v);
}
