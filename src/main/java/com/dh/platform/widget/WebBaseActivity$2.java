/*
 * Close-button listener that clears WebView history and finishes the activity, the same as the
 * header back button.
 */
package com.dh.platform.widget;

import android.view.View;

class WebBaseActivity$2 implements View.OnClickListener {
    final WebBaseActivity host;

    WebBaseActivity$2(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.clearHistory();
        this.host.finish();
    }
}
