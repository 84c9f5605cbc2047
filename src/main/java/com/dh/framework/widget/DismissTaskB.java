package com.dh.framework.widget;

/**
 * Second posted dismissal with the same requirement on the shared instance.
 */
class DismissTaskB implements Runnable {
    final DHLoadingDialog dialog;
    DismissTaskB(DHLoadingDialog dh) {
        this.dialog = dh;
    }

    @Override
    public void run() {
        dialog.dismissAndClear();
    }
}
