package com.dh.platform.channel.dhunion.ui.ui2;

import android.view.View;

/**
 * Click handler holding its dialog; its work runs in native code.
 */
class DHSigninUnionDialog$4 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$4(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public native void onClick(View v);
}
