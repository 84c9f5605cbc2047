/*
 * Item-click handler for the channel list. It reads the clicked position's channel from the same
 * adapter and starts a link or a login, by the dialog's mode. ListView does not pass clicks on
 * rows the adapter reports as disabled, so those never reach it.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import android.view.View;
import android.widget.AdapterView;

class DHSigninUnionDialog$2 implements AdapterView.OnItemClickListener {
    final DHSigninUnionDialog dialog;
    private final DHSigninUnionDialog.SigninAdapter signinAdapter;

    DHSigninUnionDialog$2(DHSigninUnionDialog dhSigninUnionDialog, DHSigninUnionDialog.SigninAdapter signinAdapter) {
        this.dialog = dhSigninUnionDialog;
        this.signinAdapter = signinAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final String channel = this.signinAdapter.getItem(position);
        if (this.dialog.isLink()) {
            // isLink, fixed when the dialog was created, decides between linking and logging in.
            this.dialog.doLink(channel);
        } else {
            this.dialog.doLogin(channel);
        }
    }
}
