package com.dh.platform.channel.cross;

import android.view.View;

import com.dh.platform.channel.google.DHPlatform2google;

/**
 * GooglePayClickListener, implement {view.OnClickListener} interface. <br/>
 */
class GooglePayClickListener implements View.OnClickListener {
    /**
     * Kept so the click handler can reach the dialog's package-visible state, such as payInfo.
     */
    final DHOverseaPayDialog outer;

    /**
     * GooglePayClickListener constructor with params.
     *
     * @param dialog   an instance of {@DHOverseaPayDialog}
     */
    GooglePayClickListener(DHOverseaPayDialog dialog) {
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
        // A click before setPayInfo has been called does nothing.
        if (outer.payInfo != null) {
            DHPlatform2google.getInstance().pay(outer.mContext, outer.payInfo, new GooglePayCallback(this));
        }
    }

}
