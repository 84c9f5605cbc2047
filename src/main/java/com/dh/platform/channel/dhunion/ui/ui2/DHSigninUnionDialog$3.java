/*
 * Click handler for the dianhun button: it signs in through the union PlatformPrefs returns for
 * "dianhun" and sends the result to the dialog's CrossLoginCallback. When no activity is showing,
 * the click does nothing.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import android.app.Activity;
import android.view.View;

import com.dh.platform.utils.PlatformPrefs;

class DHSigninUnionDialog$3 implements View.OnClickListener {
    final DHSigninUnionDialog dialog;

    DHSigninUnionDialog$3(DHSigninUnionDialog dhSigninUnionDialog) {
        this.dialog = dhSigninUnionDialog;
    }

    @Override
    public void onClick(View v) {
        Activity host = this.dialog.getShowActivity();
        if (host != null) {
            PlatformPrefs.getUnion("dianhun").login(host, this.dialog.crossLoginCallback);
        }
    }
}
