package com.dh.platform.channel.esoul.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page-load callbacks for the dialog's WebView, all native. A true result from
 * shouldOverrideUrlLoading stops the WebView from loading that URL itself.
 */
class DHWebDialog$3 extends WebViewClient {
    final DHWebDialog dialog;

    DHWebDialog$3(DHWebDialog dhWebDialog) {
        this.dialog = dhWebDialog;
    }

    @Override
    public native void onPageStarted(WebView webView, String url, Bitmap favicon);

    @Override
    public native void onPageFinished(WebView webView, String url);

    @Override
    public native void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    @Override
    public native void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    @Override
    public native boolean shouldOverrideUrlLoading(WebView webView, String url);
}
