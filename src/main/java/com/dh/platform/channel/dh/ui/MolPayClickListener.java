package com.dh.platform.channel.dh.ui;

import android.view.View;

/**
 * Handles the MOL button of one DHOverseaPayDialog. The handler body is native.
 */
class MolPayClickListener implements View.OnClickListener {
    final DHOverseaPayDialog dialog;

    MolPayClickListener(DHOverseaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public native void onClick(View v);
}
