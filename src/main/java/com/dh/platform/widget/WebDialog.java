/*
 * Dialog-fragment form of the web page screen: it loads the URL passed to newInstance into a
 * WebView, injects a JsBridge with itself as WebActionListener, and swaps between page and error
 * view with a retry button. The back key and the header back button both go to onBack. onBack
 * walks web history and cancels the dialog, with a user-cancel failure, when none is left. The
 * header shows while the error page is up; otherwise it hides unless the static keepHeadVisible
 * flag, shared by every WebDialog, keeps it.
 */
package com.dh.platform.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.JsBridge;
import com.dh.platform.listener.WebActionListener;

public class WebDialog extends DHPlatformBaseDialog implements WebActionListener {
    /**
     * Static, so setting it on one dialog affects all WebDialog instances until it is changed
     * again.
     */
    private static boolean keepHeadVisible = false;

    protected View rootView;
    protected ProgressBar progressBar;
    protected View headView;
    protected WebView mWebView;
    protected WebActionListener actionListener;

    /**
     * True after a load error until the next page start; onPageFinished passes it to
     * showErrorPage.
     */
    private boolean pageLoading = false;
    /**
     * Package-visible so WebDialog$3 can reload it; holds the last failing URL, empty before any
     * error.
     */
    String retryUrl = "";
    private String url = "";

    /**
     * Static accessors let other classes in the package read or set private state.
     */
    static boolean isPageLoading(WebDialog dialog) {
        return dialog.pageLoading;
    }

    static void setRetryUrl(WebDialog dialog, String retryUrl) {
        dialog.retryUrl = retryUrl;
    }

    public static WebDialog newInstance(String url) {
        WebDialog frag = new WebDialog();

        Bundle args = new Bundle();
        args.putString("url", url);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments url stays empty; with arguments but no "url" key it becomes null.
            url = bundle.getString("url");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                        KeyEvent event) {
                // Handles back on key-up and consumes it, so the Dialog's own back handling does
                // not cancel it while web history remains.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header shown at first; updateHeadVisibility hides it after the first successful page
        // unless keepHeadVisible is set.
        rootView = super.onCreateView(inflater, container, true, "dh_web_layout");
        headView = rootView.findViewById(DHResourceUtils.getId("dh_web_head", mCtx));
        progressBar = (ProgressBar) rootView.findViewById(DHResourceUtils.getId("dh_web_progress", mCtx));
        mWebView = (WebView) rootView.findViewById(DHResourceUtils.getId("dh_web_view", mCtx));
        // Replaces the base listener, which cancels, so the header back button steps through
        // history first; the layout must provide dh_head_back or this throws.
        mBackBtn.setOnClickListener(new WebDialog$2(this));
        rootView.findViewById(DHResourceUtils.getId("dh_web_retry", mCtx)).setOnClickListener(new WebDialog$3(this));
        initWebView(mWebView);
        // Last step: addJsInterface also loads the initial URL, which needs the WebView, its
        // clients and the error views in place.
        addJsInterface(new JsBridge(mCtx, mWebView, this), JsBridge.JS_NAME);
        return rootView;
    }

    protected void setKeepHeadVisible(boolean keepHeadVisible) {
        WebDialog.keepHeadVisible = keepHeadVisible;
    }

    protected void addJsInterface(Object object, String name) {
        // Injection is skipped for a null object or an empty name, but the initial URL still
        // loads.
        if (object != null && !DHTextUtils.isEmpty(name)) {
            injectJsInterface(object, name);
        }
        loadInitialUrl();
    }


    protected void injectJsInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }


    protected void loadUrl(String url) {
        Log.d("loadUrl:" + url);
        mWebView.loadUrl(url);
    }

    protected void loadInitialUrl() {
        loadUrl(url);
    }

    /**
     * A true argument always shows the head; false hides it only when keepHeadVisible is off.
     * Example: with the error page shown the head is VISIBLE; after a normal page with the flag
     * off it becomes GONE.
     */
    protected void updateHeadVisibility(boolean visible) {
        if (visible) {
            headView.setVisibility(View.VISIBLE);
        } else if (keepHeadVisible) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
    }


    private void setHeadVisibility(boolean visible) {
        updateHeadVisibility(visible);
    }

    /**
     * Shows the error view or the WebView, never both, and sets the header from the same flag.
     */
    private void showErrorPage(boolean show) {
        rootView.findViewById(DHResourceUtils.getId("dh_web_error", mCtx)).setVisibility(show ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        setHeadVisibility(show);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView mWebView) {

        configureWebView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("onPageStarted --->>> " + url);
                // Cleared at each start so a successful reload ends with the error page hidden.
                pageLoading = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // All navigation stays in this WebView and goes through loadUrl, which logs each
                // URL.
                loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("onReceivedError --->>> " + errorCode + " " + description);
                // Marks the load as failed; onPageFinished reads this flag to keep the error page
                // up.
                pageLoading = true;
                retryUrl = failingUrl;
                showErrorPage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                showErrorPage(pageLoading);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("onReceivedSslError --->>> " + error);
                // Any SSL error cancels the load.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.v("progress: " + newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                DHUIHelper.ShowToast(mCtx, message);
                // Returning false leaves the alert to WebView's default handling after the toast.
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("console: " + consoleMessage.message());
                return true;
            }
        });
    }

    static void setHeadVisibility(WebDialog dialog, boolean visible) {
        dialog.setHeadVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resize mode lets the window shrink for the soft keyboard; getDialog() is assumed to be
        // non-null here.
        Window mWindow = this.getDialog().getWindow();
        if (mWindow != null) {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    static boolean goBackIfPossible(WebDialog dialog) {
        return dialog.goBackIfPossible();
    }

    /**
     * Steps back one page when possible; otherwise clears history and returns false so onBack
     * cancels the dialog.
     */
    private boolean goBackIfPossible() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        clearHistory();
        return false;
    }

    @Override
    public void onBack() {
        // With no history left, cancelling sends the user-cancel failure through onCancel.
        if (!goBackIfPossible()) {
            cancelDialog();
        }
    }

    @Override
    public void webClose() {
        // A close requested from the page is also reported as a user cancel.
        cancelDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(WebView mWebView) {
        // JavaScript must be on for page scripts to reach the interface added through
        // addJavascriptInterface.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    public void clearHistory() {
        // Does nothing before the view has been created.
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }
}
