/*
 * Passes WebView chrome events back to the dialog: load progress drives its progress bar,
 * JavaScript alerts appear as toasts, and console messages go to the debug log.
 */
package com.dh.platform.channel.esoul.ui;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;

class DHWebDialog$4 extends WebChromeClient {
    final DHWebDialog dialog;

    DHWebDialog$4(DHWebDialog dhWebDialog) {
        this.dialog = dhWebDialog;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        dialog.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DHUIHelper.ShowToast(this.dialog.mCtx, message);
        // Returning false leaves the alert to the WebView's default handling after the toast is
        // shown.
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(consoleMessage.message() + " line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        // True marks the console message as handled.
        return true;
    }
}
