/*
 * Click listener bound to one DHOverseaPayDialog; its handler returns at once when the dialog has
 * no pay info.
 */
package com.dh.platform.channel.dh.ui;

import android.view.View;

class PayInfoClickListener implements View.OnClickListener {
    final DHOverseaPayDialog dialog;

    PayInfoClickListener(DHOverseaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.payInfo == null) {
            return;
        }
    }
}
