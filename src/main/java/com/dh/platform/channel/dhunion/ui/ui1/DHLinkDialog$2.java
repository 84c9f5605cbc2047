/*
 * Close-button handler for the link dialog: it dismisses the dialog, then reports the link as
 * cancelled with request code 23.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.view.View;

class DHLinkDialog$2 implements View.OnClickListener {
    final DHLinkDialog dialog;

    DHLinkDialog$2(DHLinkDialog dhLinkDialog) {
        this.dialog = dhLinkDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        this.dialog.callbackFail(23, "link cannel");
    }
}
