package com.dh.platform.channel.esoul.ui;

import android.view.View;

import com.dh.framework.utils.DHUIHelper;

/**
 * The retry button: loads the current page again once the network is back.
 */
class DHWebDialog$2 implements View.OnClickListener {
    final DHWebDialog dialog;

    DHWebDialog$2(DHWebDialog dhWebDialog) {
        this.dialog = dhWebDialog;
    }

    @Override
    public void onClick(View view) {
        if (DHUIHelper.showNetFailed(dialog.mCtx)) {
            return;
        }
        dialog.shouldShowErrorPage(false);
        dialog.reloadUrl(dialog.mWebView, dialog.currentUrl);
    }
}
