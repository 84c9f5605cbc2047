/*
 * Shows a web page in a dialog fragment, with a progress bar, an error view with a retry button,
 * and a JavaScript bridge given this dialog as its WebActionListener. The URL travels in the
 * fragment arguments built by newInstance, is read in onCreate, and is loaded once the views exist
 * in onCreateView. The client classes for the WebView write progressBar, currentUrl and reloading
 * directly, so those fields stay package-private. Back, from the key or from onBack, first steps
 * back through the WebView history and cancels the dialog only when no history is left.
 */
package com.dh.platform.channel.esoul.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.JsBridge;
import com.dh.platform.listener.WebActionListener;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHWebDialog extends DHPlatformBaseDialog implements WebActionListener {

    ProgressBar progressBar;
    private View errorView;
    WebView mWebView;
    /**
     * Set by reloadUrl and cleared by the WebView client when the next page finishes loading.
     */
    boolean reloading = false;
    String currentUrl = "";
    private String initialUrl = "";

    public static DHWebDialog newInstance(String url) {
        DHWebDialog fragment = new DHWebDialog();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public DHWebDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            initialUrl = args.getString("url");
        }
    }

    /**
     * The page with its progress bar, an error view with a retry button, and the JS bridge as
     * "CDLAndroid".
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, true, "dh_web_layout");
        progressBar = (ProgressBar) DHUIHelper.findViewById(view, "dh_web_progress", mCtx);
        errorView = DHUIHelper.findViewById(view, "dh_web_error", mCtx);
        mWebView = (WebView) DHUIHelper.findViewById(view, "dh_web_view", mCtx);
        DHUIHelper.findViewById(view, "dh_web_retry", mCtx).setOnClickListener(new DHWebDialog$2(this));
        initWebView(mWebView);
        // The bridge is added before loadUrl, so scripts on the first page can already reach it as
        // CDLAndroid.
        mWebView.addJavascriptInterface(new JsBridge(mCtx, mWebView, this), "CDLAndroid");
        // currentUrl starts at the initial URL, so a retry before any page has started still has a
        // target.
        currentUrl = initialUrl;
        mWebView.loadUrl(initialUrl);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is acted on. Returning true for it stops the dialog's
                // own back handling from also running, while the key-down and all other keys
                // return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!tryGoBack()) {
                        cancelDialog();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // ADJUST_RESIZE lets the window shrink when the soft keyboard opens, so input fields
            // in the page stay visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new DHWebDialog$3(this));
        webView.setWebChromeClient(new DHWebDialog$4(this));
    }

    public void clearHistory(){
        if (mWebView != null) {
            mWebView.clearHistory();
        }else{
            Log.d("tryClearHistory","webView is null");}
    }

    /**
     * Returns true when the WebView stepped back in its history. Otherwise it clears the history
     * and returns false, so the caller closes the dialog.
     */
    private boolean tryGoBack() {

        boolean bGoBack = false;

        if (mWebView.canGoBack()) {
            mWebView.goBack();
            bGoBack = true;

        }else{
            clearHistory();
        }

        return bGoBack;
    }

    @Override
    public void onBack() {
        if (!tryGoBack()) {
            cancelDialog();
        }
    }

    @Override
    public void webClose() {
        clearHistory();
        cancelDialog();
    }

    /**
     * The error view and the WebView always get opposite visibility, so exactly one of them is
     * shown.
     */
    void shouldShowErrorPage(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    void reloadUrl(WebView webview, String url) {
        // The flag marks this load as a retry until the WebView client sees the page finish.
        reloading = true;
        Log.d("reloadUrl:" + url);
        webview.loadUrl(url);
    }

}
