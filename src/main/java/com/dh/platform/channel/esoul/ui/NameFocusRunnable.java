/*
 * Runnable holding one of the sign-in dialog's name-field focus listeners, given at construction.
 */
package com.dh.platform.channel.esoul.ui;

class NameFocusRunnable implements Runnable {
    final DHSigninDialog.NameFocusChangeListener listener;

    NameFocusRunnable(DHSigninDialog.NameFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
