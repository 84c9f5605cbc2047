package com.dh.framework.widget;

/**
 * Posted dismissal. The shared instance must still be set when this runs.
 */
class DismissTaskA implements Runnable {
    final DHLoadingDialog dialog;
    DismissTaskA(DHLoadingDialog dh) {
        this.dialog = dh;
    }

    @Override
    public void run() {
        dialog.dismissAndClear();
    }
}
