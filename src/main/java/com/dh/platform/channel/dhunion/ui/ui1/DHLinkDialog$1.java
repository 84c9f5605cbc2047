/*
 * Back-key listener for the link dialog: when the back key is released, it reports the link as
 * cancelled with request code 23.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DHLinkDialog$1 implements DialogInterface.OnKeyListener {
    final DHLinkDialog dialog;

    DHLinkDialog$1(DHLinkDialog dhLinkDialog) {
        this.dialog = dhLinkDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key, once per press: on its release
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.dialog.callbackFail(23, "link cannel");
        }
        // Returning false leaves the event unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
