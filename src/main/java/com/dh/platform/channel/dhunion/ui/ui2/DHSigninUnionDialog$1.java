/*
 * Back-key listener for the list sign-in dialog: when the key is released, it reports a cancel
 * with request code 1, whatever the dialog's mode.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DHSigninUnionDialog$1 implements DialogInterface.OnKeyListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$1(DHSigninUnionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key, once per press: on its release
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.dialog.callbackFail(1, "login cannel");
        }
        // Returning false lets the default back handling go on.
        return false;
    }
}
