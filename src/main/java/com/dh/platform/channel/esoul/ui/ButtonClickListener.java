package com.dh.platform.channel.esoul.ui;

import android.view.View;

/**
 * Click listener tied to one sign-in dialog; a click has no effect.
 */
class ButtonClickListener implements View.OnClickListener {
    final DHSigninDialog dialog;

    ButtonClickListener(DHSigninDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
    }
}
