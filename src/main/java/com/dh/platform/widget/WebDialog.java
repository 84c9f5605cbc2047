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

import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.listener.WebActionListener;

public class WebDialog extends DHPlatformBaseDialog implements WebActionListener {
    private static boolean keepHeadVisible = false;

    protected View rootView;
    protected ProgressBar progressBar;
    protected View headView;
    protected WebView mWebView;
    protected WebActionListener actionListener;

    private boolean pageLoading = false;
    String retryUrl = "";
    private String url = "";

    static boolean access$3100(WebDialog dialog) {
        return dialog.pageLoading;
    }

    static void access$3200(WebDialog dialog, String retryUrl) {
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
            url = bundle.getString("url");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public native boolean onKey(DialogInterface dialog, int keyCode,
                                        KeyEvent event);
        });
        return dialog;
    }

    @Nullable
    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void setKeepHeadVisible(boolean keepHeadVisible) {
        WebDialog.keepHeadVisible = keepHeadVisible;
    }

    protected void addJsInterface(Object object, String name) {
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

    protected void updateHeadVisibility(boolean visible) {
        if (visible) {
            headView.setVisibility(View.VISIBLE);
        } else if (keepHeadVisible) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
    }


    private native void setHeadVisibility(boolean visible);

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView mWebView) {

        configureWebView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("onPageStarted --->>> " + url);
                pageLoading = false;
            }

            @Override
            public native boolean shouldOverrideUrlLoading(WebView view, String url);

            @Override
            public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

            @Override
            public native void onPageFinished(WebView view, String url);

            @Override
            public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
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
                return false;
            }

            @Override
            public native boolean onConsoleMessage(ConsoleMessage consoleMessage);
        });
    }

    static void access$3400(WebDialog dialog, boolean visible) {
        dialog.setHeadVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window mWindow = this.getDialog().getWindow();
        if (mWindow != null) {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    static boolean access$3500(WebDialog dialog) {
        return dialog.goBackIfPossible();
    }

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
        if (!goBackIfPossible()) {
            cancelDialog();
        }
    }

    @Override
    public void webClose() {
        cancelDialog();
    }

    public native void configureWebView(WebView mWebView);
    public native void clearHistory();
}
