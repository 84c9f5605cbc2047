// Stand-in for afinal's net.tsz.afinal.FinalHttp (not served by Maven Central): asynchronous
// GET/POST over Apache HttpClient 4.5; requests run on a pool and the answer (the body as a
// String) reaches the AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends GET or POST requests on a cached thread pool through one DefaultHttpClient (10 s timeouts,
 * no retries unless configured) and posts the outcome to the main thread, while onStart runs on
 * the caller's thread. A status below 300 gives onSuccess with the body decoded in the configured
 * charset and cast to T whatever T is. A status of 300 or more, or an IOException or
 * RuntimeException, gives onFailure, with error number 0 for exceptions. GET parameters go into
 * the query string, POST parameters into a form body.
 */
@SuppressWarnings("deprecation")
public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private final DefaultHttpClient httpClient;
    private String charset = "utf-8";

    public FinalHttp() {
        PoolingClientConnectionManager cm = new PoolingClientConnectionManager();
        cm.setDefaultMaxPerRoute(10);
        httpClient = new DefaultHttpClient(cm);
        configTimeout(DEFAULT_TIMEOUT);
        configRequestExecutionRetryCount(0);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
    }

    public void configRequestExecutionRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, true));
    }

    public void configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    public void configCharset(String charSet) {
        if (charSet != null && charSet.trim().length() != 0) {
            this.charset = charSet;
        }
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        get(url, null, params, callBack);
    }

    public <T> void get(String url, Header[] headers, AjaxParams params, AjaxCallBack<T> callBack) {
        HttpGet request = new HttpGet(getUrlWithQueryString(url, params));
        if (headers != null) {
            request.setHeaders(headers);
        }
        sendRequest(request, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        post(url, null, params, null, callBack);
    }

    public <T> void post(String url, Header[] headers, AjaxParams params, String contentType, AjaxCallBack<T> callBack) {
        HttpPost request = new HttpPost(url);
        if (params != null) {
            request.setEntity(params.getEntity());
        }
        if (headers != null) {
            request.setHeaders(headers);
        }
        if (contentType != null) {
            request.setHeader("Content-Type", contentType);
        }
        sendRequest(request, callBack);
    }

    private static String getUrlWithQueryString(String url, AjaxParams params) {
        if (params != null) {
            String paramString = params.getParamString();
            if (paramString.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + paramString;
            }
        }
        return url;
    }

    private <T> void sendRequest(final HttpUriRequest request, final AjaxCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), charset);
                    if (status >= 300) {
                        String msg = response.getStatusLine().getReasonPhrase();
                        deliverFailure(callBack, new org.apache.http.client.HttpResponseException(status, msg), status, msg);
                    } else {
                        deliverSuccess(callBack, body);
                    }
                } catch (IOException | RuntimeException e) {
                    request.abort();
                    deliverFailure(callBack, e, 0, e.getMessage());
                }
            }
        });
    }

    private static <T> void deliverSuccess(final AjaxCallBack<T> callBack, final String body) {
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    callBack.onSuccess((T) body);
                }
            });
        }
    }

    private static <T> void deliverFailure(final AjaxCallBack<T> callBack, final Throwable t, final int errorNo, final String msg) {
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(t, errorNo, msg);
                }
            });
        }
    }
}
