/*
 * Three-second auto-close timer for HistoryDialog. On finish it disables the confirm button so no
 * late click can fire onConfirm, then dismisses the dialog without notifying the listener.
 */
package com.dh.platform.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.dh.logsdk.log.Log;

class HistoryDialog$2 extends CountDownTimer {
    final HistoryDialog host;
    private final Button val$confirm;

    HistoryDialog$2(HistoryDialog host, long millisInFuture, long countDownInterval, Button confirm) {
        super(millisInFuture, countDownInterval);
        this.host = host;
        this.val$confirm = confirm;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Logs whole seconds left, rounded down: 2999 ms logs 2.
        Log.v("onTick:  " + (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        this.val$confirm.setEnabled(false);
        Log.v("onFinish");
        this.host.dismissDialog();
    }
}
