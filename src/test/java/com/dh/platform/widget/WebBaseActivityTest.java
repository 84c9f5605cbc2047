/*
 * Exercises WebBaseActivity through WebViewActivity using a bundled asset page. It checks that the
 * URL passed under KEY_URL is loaded and that a load error shows the failed-page view. It also
 * checks that retry reloads the URL that failed and that a clean load hides that view again. Last,
 * the close call on the JavaScript bridge finishes the activity. WebViewClient callbacks are
 * invoked by hand through the ShadowWebView, because Robolectric does not render pages.
 */
package com.dh.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.JsBridge;
import com.dh.platform.channel.dh.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBaseActivityTest {
    /**
     * A local asset URL, so the first load needs no network.
     */
    private static final String PAGE = "file:///android_asset/dh_agreement.html";

    @Test
    public void pageLoadsShowsTheFailedPageRetriesAndClosesFromTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebBaseActivity.KEY_URL, PAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(DHResourceUtils.getId("dh_web_view", activity));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        View failed = activity.findViewById(DHResourceUtils.getId("dh_web_error", activity));

        // Reports error -2 for PAGE + "#2" and then finishes that same URL; together these leave
        // the failed-page view visible.
        shadow.getWebViewClient().onReceivedError(webView, -2, "no connection", PAGE + "#2");
        shadow.getWebViewClient().onPageFinished(webView, PAGE + "#2");
        assertEquals(View.VISIBLE, failed.getVisibility());
        activity.findViewById(DHResourceUtils.getId("dh_web_retry", activity)).performClick();
        // Retry reloads the URL that failed, PAGE + "#2", and not the one from the intent.
        assertEquals(PAGE + "#2", shadow.getLastLoadedUrl());
        // A start followed by a finish with no error in between clears the failed state.
        shadow.getWebViewClient().onPageStarted(webView, PAGE + "#2", null);
        shadow.getWebViewClient().onPageFinished(webView, PAGE + "#2");
        assertEquals(View.GONE, failed.getVisibility());

        // The bridge is the object registered on the WebView under JsBridge.JS_NAME, the same one
        // page scripts would call.
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface(JsBridge.JS_NAME);
        bridge.webClose();
        // Runs any work webClose queued on the main looper before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
