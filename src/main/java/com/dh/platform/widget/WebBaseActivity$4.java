package com.dh.platform.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebBaseActivity$4 extends WebViewClient {
    final WebBaseActivity host;

    WebBaseActivity$4(WebBaseActivity host) {
        this.host = host;
    }

    @Override
    public native boolean shouldOverrideUrlLoading(WebView view, String url);

    @Override
    public native void onReceivedError(WebView view, int errorCode, String description,
                                       String failingUrl);

    @Override
    public native void onPageStarted(WebView view, String url, Bitmap favicon);

    @Override
    public native void onPageFinished(WebView view, String url);

    @Override
    public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
