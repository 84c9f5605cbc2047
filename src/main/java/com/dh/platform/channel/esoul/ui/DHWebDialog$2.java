package com.dh.platform.channel.esoul.ui;

import android.view.View;

/**
 * Click listener holding its dialog; the click handling itself is native.
 */
class DHWebDialog$2 implements View.OnClickListener {
    final DHWebDialog dialog;

    DHWebDialog$2(DHWebDialog dhWebDialog) {
        this.dialog = dhWebDialog;
    }

    @Override
    public native void onClick(View view);
}
