/*
 * Cancel button of a DHPayListFragment: it reports a failed pay with the reason "user cancel"
 * through the fragment's callback, then closes the list.
 */
package com.dh.platform.channel.dh.ui;

import android.view.View;

import com.dh.logsdk.log.Log;

class CancelButtonClickListener implements View.OnClickListener {
    final DHPayListFragment fragment;

    CancelButtonClickListener(DHPayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("onClick cancel button");
        fragment.callbackFail("user cancel");
        fragment.dismissDialog();
    }
}
