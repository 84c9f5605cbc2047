/*
 * Returns true from every touch, so touches on the sign-in dialog's root view are consumed there
 * and not passed on.
 */
package com.dh.platform.channel.esoul.ui;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
    final DHSigninDialog dialog;

    DialogTouchListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
