package com.dh.platform.channel.dh.ui;

import android.view.View;

/**
 * Handles the pay buttons of one DHOverseaPayDialog. The handler body is native.
 */
class PayButtonClickListener implements View.OnClickListener {
    final DHOverseaPayDialog dialog;

    PayButtonClickListener(DHOverseaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public native void onClick(View v);
}
