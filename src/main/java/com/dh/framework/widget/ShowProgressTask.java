package com.dh.framework.widget;

/**
 * Wraps dialog.a() so the call can be posted to another thread.
 */
class ShowProgressTaskA implements Runnable {
    final DHLoadingDialog dialog;
    ShowProgressTaskA(DHLoadingDialog dh) {
        this.dialog = dh;
    }

    @Override
    public void run() {
        dialog.a();
    }
}
