/*
 * Close-button listener that reports a "force close" failure with the dialog's request code, then
 * dismisses without cancelling, so onCancel's user-cancel result is not sent.
 */
package com.dh.platform.widget;

import android.view.View;

class DHPlatformBaseDialog$2 implements View.OnClickListener {
    final DHPlatformBaseDialog dialog;

    DHPlatformBaseDialog$2(DHPlatformBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callbackFail(dialog.mRequestCode, "force close");
        dialog.dismissDialog();
    }
}
