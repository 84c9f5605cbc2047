/*
 * Tracks page loads in the dialog's WebView. Each start shows the progress bar and records the URL
 * in the dialog's currentUrl, and each finish hides the bar and clears the dialog's reloading
 * flag. Load errors and certificate errors swap in the error view through shouldShowErrorPage. The
 * recorded URL is the one the retry button later reloads.
 */
package com.dh.platform.channel.esoul.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dh.logsdk.log.Log;

/**
 * Page-load callbacks for the dialog's WebView. A true result from shouldOverrideUrlLoading stops
 * the WebView from loading that URL itself: pages other than http(s) go to the app that opens them.
 */
class DHWebDialog$3 extends WebViewClient {
    final DHWebDialog dialog;

    DHWebDialog$3(DHWebDialog dhWebDialog) {
        this.dialog = dhWebDialog;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        dialog.progressBar.setVisibility(View.VISIBLE);
        // The URL is recorded at every page start, so a later retry reloads the page that was
        // being loaded, not just the dialog's initial URL.
        dialog.currentUrl = url;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        dialog.progressBar.setVisibility(View.GONE);
        if (dialog.reloading) {
            dialog.reloading = false;
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.d("onReceivedError " + errorCode + " " + description);
        // The failing URL replaces currentUrl so the retry button targets it. The error view then
        // hides the WebView until a retry calls shouldShowErrorPage(false).
        dialog.currentUrl = failingUrl;
        dialog.shouldShowErrorPage(true);
    }

    /**
     * A page with a bad certificate is not loaded.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
        dialog.shouldShowErrorPage(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // Any other scheme is handed to whichever activity handles ACTION_VIEW for it. If none
            // is installed the error is only logged, and true is still returned, so the WebView
            // never tries to load the URL.
            dialog.mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(e.toString());
        }
        return true;
    }
}
