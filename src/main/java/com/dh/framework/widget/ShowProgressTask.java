package com.dh.framework.widget;

/**
 * Wraps dialog.showUnlessFinishing() so the call can be posted to the UI thread or the main loop.
 */
class ShowProgressTask implements Runnable {
    final DHLoadingDialog dialog;
    ShowProgressTask(DHLoadingDialog dh) {
        this.dialog = dh;
    }

    @Override
    public void run() {
        dialog.showUnlessFinishing();
    }
}
