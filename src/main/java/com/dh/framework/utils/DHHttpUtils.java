package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.http.HttpManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.HttpClient;

/**
 * Asynchronous GET/POST through HttpManager (direct first, then each resolved address). The
 * answer reaches the callback on the main thread. Returns the request's HttpClient, whose cookie
 * store holds the session.
 */
public final class DHHttpUtils {
    /** Seconds. */
    public static final int DEFAULT_TIMEOUT = 10;
    public static final int DEFAULT_RETRY = 0;

    private DHHttpUtils() {
    }

    public static <T> HttpClient get(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<T> callBack) {
        return get(context, url, params, callBack, DEFAULT_TIMEOUT, DEFAULT_RETRY);
    }

    /**
     * @param timeOut    connect and read timeout in seconds
     * @param retryCount times a request that failed to go through is sent again
     */
    public static <T> HttpClient get(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<T> callBack, int timeOut, int retryCount) {
        return HttpManager.get(url, createFinalHttp(timeOut, retryCount), toAjaxParams(params), callBack);
    }

    public static <T> HttpClient post(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<T> callBack) {
        return post(context, url, params, callBack, DEFAULT_TIMEOUT, DEFAULT_RETRY);
    }

    public static <T> HttpClient post(Context context, String url, ConcurrentHashMap<String, String> params, DHHttpCallBack<T> callBack, int timeOut, int retryCount) {
        return HttpManager.post(url, createFinalHttp(timeOut, retryCount), toAjaxParams(params), callBack);
    }

    private static FinalHttp createFinalHttp(int timeOut, int retryCount) {
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(timeOut * 1000);
        fh.configRequestExecutionRetryCount(retryCount);
        return fh;
    }

    public static AjaxParams toAjaxParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        AjaxParams ajaxParams = new AjaxParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            ajaxParams.put(entry.getKey(), entry.getValue());
        }
        return ajaxParams;
    }
}
