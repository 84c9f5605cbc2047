package com.dh.platform.channel.cross;

import android.view.View;

/**
 * MolPayClickListener, implement {view.OnClickListener} interface.
 */
class MolPayClickListener implements View.OnClickListener {
    /**
     * Kept so the click handler can reach the dialog's payInfo and other package-visible state.
     */
    final DHOverseaPayDialog outer;

    /**
     * MolPayClickListener constructor with params
     * @param dialog an instance of {@DHOverseaPayDialog}
     */
    MolPayClickListener(DHOverseaPayDialog dialog) {
        this.outer = dialog;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view
     *  The view that was clicked
     */
    @Override
    public void onClick(View view) {
        // There is no MOL plugin to pay with, so the pay fails.
        if (outer.payInfo != null) {
            new MolPayCallback(this).onDHSDKResult(2, 1, "mol pay is not available");
        }
    }
}
