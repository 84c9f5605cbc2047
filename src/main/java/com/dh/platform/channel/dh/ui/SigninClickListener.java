package com.dh.platform.channel.dh.ui;

import android.view.View;

/**
 * Click handler for a DHSigninCrossDialog. The handler body is native.
 */
class SigninClickListener implements View.OnClickListener {
    final DHSigninCrossDialog dialog;

    SigninClickListener(DHSigninCrossDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public native void onClick(View v);
}
