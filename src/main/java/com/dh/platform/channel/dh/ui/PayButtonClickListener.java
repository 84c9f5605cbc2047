package com.dh.platform.channel.dh.ui;

import android.view.View;

import com.dh.platform.channel.google.DHPlatform2google;

/**
 * Handles the Google pay buttons of one DHOverseaPayDialog; a click before setPayInfo does nothing.
 */
class PayButtonClickListener implements View.OnClickListener {
    final DHOverseaPayDialog dialog;

    PayButtonClickListener(DHOverseaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.payInfo != null) {
            DHPlatform2google.getInstance().pay(dialog.mContext, dialog.payInfo, new PayButtonCallback(this));
        }
    }
}
