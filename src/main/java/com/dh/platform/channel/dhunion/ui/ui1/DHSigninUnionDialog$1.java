/*
 * Back-key listener for the sign-in grid dialog: when the back key is released, it reports sign-in
 * as cancelled with request code 1.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DHSigninUnionDialog$1 implements DialogInterface.OnKeyListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$1(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key, once per press: on its release
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.dialog.callbackFail(1, "login cannel");
        }
        // Returning false leaves the key event unconsumed, so default back handling continues.
        return false;
    }
}
