/*
 * WebViewClient for WebBaseActivity that keeps navigation inside the WebView and drives the
 * progress bar and error page through the host's loading and retryUrl fields.
 */
package com.dh.platform.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dh.logsdk.log.Log;

class WebBaseActivity$4 extends WebViewClient {
    final WebBaseActivity host;

    WebBaseActivity$4(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads in this same WebView; returning true stops the default handling.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                       String failingUrl) {
        Log.d("onReceivedError --->>> " + errorCode + " " + description);
        // Here loading means a load error occurred: it is set on failure and read at
        // onPageFinished to keep the error page up.
        this.host.loading = true;
        this.host.retryUrl = failingUrl;
        this.host.showErrorPage(true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared at each page start, so a successful reload hides the error page when it
        // finishes.
        this.host.loading = false;
        this.host.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.host.progressBar.setVisibility(View.GONE);
        this.host.showErrorPage(this.host.loading);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.d("onReceivedSslError --->>> " + error);
        // Any SSL error cancels the load.
        handler.cancel();
    }
}
