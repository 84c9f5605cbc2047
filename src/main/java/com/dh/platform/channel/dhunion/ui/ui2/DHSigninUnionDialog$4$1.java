/*
 * Guest-login result forwarder: it hands every result, unchanged, to the crossLoginCallback of the
 * dialog held by the click listener that created it.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import com.dh.callback.IDHSDKCallback;

class DHSigninUnionDialog$4$1 implements IDHSDKCallback {
    final DHSigninUnionDialog$4 listener;

    DHSigninUnionDialog$4$1(DHSigninUnionDialog$4 clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String data) {
        this.listener.dialog.crossLoginCallback.onDHSDKResult(requestCode, resultCode, data);
    }
}
