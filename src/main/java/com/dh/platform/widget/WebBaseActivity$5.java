/*
 * WebChromeClient for WebBaseActivity that mirrors load progress on the progress bar, shows
 * JavaScript alerts as toasts and sends console output to the log.
 */
package com.dh.platform.widget;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;

class WebBaseActivity$5 extends WebChromeClient {
    final WebBaseActivity host;

    WebBaseActivity$5(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.v("progress: " + newProgress);
        this.host.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DHUIHelper.ShowToast(this.host.activity, message);
        // Confirming releases the page's alert call; returning true suppresses WebView's own alert
        // dialog.
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("console: " + consoleMessage.message());
        // Returning true marks the message handled.
        return true;
    }
}
