/*
 * Header back-button listener that runs onBack, stepping back in web history before cancelling.
 */
package com.dh.platform.widget;

import android.view.View;

class WebDialog$2 implements View.OnClickListener {
    final WebDialog host;

    WebDialog$2(WebDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.onBack();
    }
}
