/*
 * Click listener that cancels the owning dialog, so the base dialog's cancel path reports a user
 * cancel.
 */
package com.dh.platform.widget;

import android.view.View;

class DHPlatformBaseDialog$1 implements View.OnClickListener {
    final DHPlatformBaseDialog dialog;

    DHPlatformBaseDialog$1(DHPlatformBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
