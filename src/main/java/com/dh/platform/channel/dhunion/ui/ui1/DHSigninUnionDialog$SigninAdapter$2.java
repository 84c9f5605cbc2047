/*
 * Click handler for one grid cell: it holds that cell's channel and, when clicked, asks the
 * adapter to log in with it.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.view.View;

class DHSigninUnionDialog$SigninAdapter$2 implements View.OnClickListener {
    final DHSigninUnionDialog.SigninAdapter adapter;
    private final String channel;

    DHSigninUnionDialog$SigninAdapter$2(DHSigninUnionDialog.SigninAdapter signinAdapter, String channel) {
        this.adapter = signinAdapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        this.adapter.doLogin(this.channel);
    }
}
