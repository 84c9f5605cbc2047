package com.dh.platform.channel.dh.ui;

import com.dh.callback.IDHSDKCallback;

/**
 * Keeps the fragment so the result handler can report through it.
 */
class PayListCallback implements IDHSDKCallback {
    final DHPayListFragment fragment;

    PayListCallback(DHPayListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The union's pay result goes to the game as (2, 0) or (2, 1), and the list closes.
     */
    @Override
    public void onDHSDKResult(int reqCode, int resultCode, String reason) {
        if (resultCode == 0) {
            fragment.callbackOk(reason);
        } else {
            fragment.callbackFail(reason);
        }
        fragment.dismissDialog();
    }
}
