package com.dh.framework.widget;

/**
 * Same call as ShowProgressTaskA, packaged as a separate Runnable for posting.
 */
class ShowProgressTaskB implements Runnable {
    final DHLoadingDialog dialog;
    ShowProgressTaskB(DHLoadingDialog dh) {
        this.dialog = dh;
    }

    @Override
    public void run() {
        dialog.a();
    }
}
