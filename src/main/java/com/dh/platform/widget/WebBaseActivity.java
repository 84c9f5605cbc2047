/*
 * Base Activity that shows the page named by the KEY_URL intent extra in a WebView, with a header,
 * a progress bar and an error page with retry. onCreate sets the layout, binds views, installs the
 * clients, then injects the JsBridge and loads the start URL, so the bridge exists before the
 * first page. It also serves as the bridge's WebActionListener. onBack steps back through web
 * history or finishes, and webClose clears history and finishes.
 */
package com.dh.platform.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.JsBridge;
import com.dh.platform.listener.WebActionListener;

public abstract class WebBaseActivity extends Activity implements WebActionListener {
    /**
     * Null after onDestroy; clearHistory checks for that, while the other methods assume it is
     * set.
     */
    protected WebView mWebView = null;
    protected Activity activity;
    protected ImageButton mCloseBtn;
    protected ImageButton mBackBtn;
    protected ImageView mLogo;
    /**
     * Set to this activity in onCreate and handed to the JsBridge.
     */
    protected WebActionListener actionListener;

    protected View rootView;
    protected ProgressBar progressBar;
    /**
     * True after a load error until the next page starts; WebBaseActivity$4 reads it when a page
     * finishes.
     */
    protected boolean loading = false;
    /**
     * URL of the last failed load, reloaded by the retry button; empty until an error occurs.
     */
    protected String retryUrl = "";
    protected String url = "";

    public static final String KEY_URL = "dh_web_url";


    /**
     * The layout must contain the back, close and retry views, since their listeners are set
     * without null checks.
     */
    private void initViews() {
        rootView = findViewById(DHResourceUtils.getId("dh_web_root", this));
        progressBar = (ProgressBar) findViewById(DHResourceUtils.getId("dh_web_progress", this));
        mWebView = (WebView) findViewById(DHResourceUtils.getId("dh_web_view", this));
        mBackBtn = (ImageButton) findViewById(DHResourceUtils.getId("dh_head_back", this));
        mBackBtn.setOnClickListener(new WebBaseActivity$1(this));
        mCloseBtn = (ImageButton) findViewById(DHResourceUtils.getId("dh_head_close", this));
        mCloseBtn.setOnClickListener(new WebBaseActivity$2(this));
        mLogo = (ImageView) findViewById(DHResourceUtils.getId("dh_head_logo", this));
        findViewById(DHResourceUtils.getId("dh_web_retry", this)).setOnClickListener(new WebBaseActivity$3(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView mWebView) {
        // JavaScript must be on for page scripts to reach the interface added through
        // addJavascriptInterface.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebBaseActivity$4(this));
        mWebView.setWebChromeClient(new WebBaseActivity$5(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initViews, which looks views up by id.
        setContentView(DHResourceUtils.getLayoutId("dh_web_layout", this));
        activity = this;
        actionListener = this;
        initViews();
        initWebView(mWebView);
        // Runs last because it loads the start URL, which needs the WebView and its clients in
        // place.
        initJsBridge();
    }

    @Override
    protected void onResume() {
        DHUIHelper.setLanguage(this);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(this);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }



    protected void initJsBridge() {
        addJsInterface(new JsBridge(this, mWebView, actionListener), JsBridge.JS_NAME);
    }

    protected void addJsInterface(Object object, String name) {
        injectJsInterface(object, name);
        // Loading after injection makes the interface available to the first page.
        loadStartUrl();
    }

    protected void loadStartUrl() {
        // A missing extra gives null, which is passed on to loadUrl as is.
        url = getIntent().getStringExtra(KEY_URL);
        mWebView.loadUrl(url);
    }

    protected void injectJsInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * Steps back one page when possible; otherwise clears history and returns false so the caller
     * closes the screen.
     */
    private boolean goBackIfPossible() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        clearHistory();
        return false;
    }

    /**
     * Static forwarders give other classes in the package access to the private instance methods.
     */
    static void setHeadVisible(WebBaseActivity activity, boolean isVisible) {
        activity.setHeadVisible(isVisible);
    }

    private void setHeadVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        showHideHead(visibility, visibility, visibility);
    }

    /**
     * Shows either the error view or the WebView, never both.
     */
    void showErrorPage(boolean show) {
        findViewById(DHResourceUtils.getId("dh_web_error", this)).setVisibility(show ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
    }



    protected void showHideHead(int backBtn, int closeBtn, int logo) {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(backBtn);
        }
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(closeBtn);
        }
        if (mLogo != null) {
            mLogo.setVisibility(logo);
        }
    }

    static void reloadUrl(WebBaseActivity activity, WebView webView, String url) {
        activity.reloadUrl(webView, url);
    }

    private void reloadUrl(WebView webView, String url) {
        Log.d("reloadUrl:" + url);
        webView.loadUrl(url);
    }

    // web action

    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        } else {
            Log.d("tryClearHistory", "webView is null");
        }
    }

    /**
     * The system back key walks web history before falling back to the default, which finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (!goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    /**
     * Back requested through the WebActionListener behaves like the back key.
     */
    @Override
    public void onBack() {
        if (!goBackIfPossible()) {
            finish();
        }
    }

    @Override
    public void webClose() {
        clearHistory();
        finish();
    }

}
