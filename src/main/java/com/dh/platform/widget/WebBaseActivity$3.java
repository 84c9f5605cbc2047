/*
 * Retry-button listener that reloads the URL which last failed, but only when
 * DHUIHelper.showNetFailed returns false for the host activity.
 */
package com.dh.platform.widget;

import android.view.View;

import com.dh.framework.utils.DHUIHelper;

class WebBaseActivity$3 implements View.OnClickListener {
    final WebBaseActivity host;

    WebBaseActivity$3(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!DHUIHelper.showNetFailed(this.host.activity)) {
            WebBaseActivity.reloadUrl(this.host, this.host.mWebView, this.host.retryUrl);
        }
    }
}
