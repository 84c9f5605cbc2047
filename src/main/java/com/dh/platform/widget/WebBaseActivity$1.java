/*
 * Back-button listener that clears WebView history and finishes the activity, without stepping
 * back through pages.
 */
package com.dh.platform.widget;

import android.view.View;

class WebBaseActivity$1 implements View.OnClickListener {
    final WebBaseActivity host;

    WebBaseActivity$1(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.clearHistory();
        this.host.finish();
    }
}
