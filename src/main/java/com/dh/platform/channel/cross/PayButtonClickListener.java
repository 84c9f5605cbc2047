/*
 * Click listener for a pay dialog; it reads the dialog's package-private payInfo and returns at
 * once when that is null.
 */
package com.dh.platform.channel.cross;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
    final DHOverseaPayDialog outer;

    PayButtonClickListener(DHOverseaPayDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View view) {
        if (outer.payInfo == null)
            return;
    }
}
