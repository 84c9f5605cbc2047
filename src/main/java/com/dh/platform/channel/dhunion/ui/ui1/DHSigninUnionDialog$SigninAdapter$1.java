package com.dh.platform.channel.dhunion.ui.ui1;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;

/**
 * Login result callback tied to one adapter: a failed sign-in shows the sign-in error, then every
 * result goes to the adapter's CrossLoginCallback.
 */
class DHSigninUnionDialog$SigninAdapter$1 implements IDHSDKCallback {
    final DHSigninUnionDialog.SigninAdapter adapter;

    DHSigninUnionDialog$SigninAdapter$1(DHSigninUnionDialog.SigninAdapter signinAdapter) {
        this.adapter = signinAdapter;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String data) {
        if (resultCode != 0) {
            DHUIHelper.ShowToast(adapter.getContext(), DHResourceUtils.getString("dh_err_signin_fail", adapter.getContext()));
        }
        adapter.crossLoginCallback.onDHSDKResult(requestCode, resultCode, data);
    }
}
