/*
 * Confirm-button listener: stops the countdown and animation first, then notifies the listener and
 * dismisses.
 */
package com.dh.platform.widget;

import android.view.View;

class HistoryDialog$1 implements View.OnClickListener {
    final HistoryDialog host;

    HistoryDialog$1(HistoryDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.stopCountDown();
        this.host.notifyAndDismiss();
    }
}
