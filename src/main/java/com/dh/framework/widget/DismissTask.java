/*
 * Runnable that, when posted, makes the loading dialog dismiss and clear its shared instance.
 */
package com.dh.framework.widget;

class DismissTask implements Runnable {
    final DHLoadingDialog dialog;
    DismissTask(DHLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissAndClear();
    }
}
