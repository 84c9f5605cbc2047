/*
 * Retry listener that reloads the last failed URL only if a context exists and
 * DHUIHelper.showNetFailed returns false for it.
 */
package com.dh.platform.widget;

import android.view.View;

import com.dh.framework.utils.DHUIHelper;

class WebDialog$3 implements View.OnClickListener {
    final WebDialog host;

    WebDialog$3(WebDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!(this.host.mCtx == null || DHUIHelper.showNetFailed(this.host.mCtx))) {
            this.host.loadUrl(this.host.retryUrl);
        }
    }
}
