package com.dh.framework.widget;

/**
 * Wraps dialog.showUnlessFinishing() so the call can be posted to the UI thread or the main loop.
 */
class ShowProgressTask implements Runnable {
    final DHLoadingDialog dialog;
    ShowProgressTask(DHLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showUnlessFinishing();
    }
}
