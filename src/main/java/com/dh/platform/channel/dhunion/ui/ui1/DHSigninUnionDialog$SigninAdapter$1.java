package com.dh.platform.channel.dhunion.ui.ui1;

import com.dh.callback.IDHSDKCallback;

/**
 * Login result callback tied to one adapter; the result handling runs in native code.
 */
class DHSigninUnionDialog$SigninAdapter$1 implements IDHSDKCallback {
    final DHSigninUnionDialog.SigninAdapter adapter;

    DHSigninUnionDialog$SigninAdapter$1(DHSigninUnionDialog.SigninAdapter signinAdapter) {
        this.adapter = signinAdapter;
    }

    @Override
    public native void onDHSDKResult(int requestCode, int resultCode, String data);
}
