/*
 * Sends GET and POST requests through FinalHttp and, when one fails, retries it by resolving the
 * URL's host and trying each address in turn. get and post try the URL as given; on failure they
 * call resolveHostAndGetUrl or resolveHostAndPostUrl. Those look the host up on a shared cached
 * thread pool, then build a Host header and a URL template and hand both to the fallback methods.
 * The fallback methods format one address into the template per attempt, removing it from a shared
 * list. They call the caller's callback once: on the first success or after the last address
 * fails.
 */
package com.dh.framework.http;

import android.net.Uri;
import android.os.AsyncTask;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.logsdk.log.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;

public class HttpManager
{
    private static HttpManager instance = new HttpManager();
    /**
     * Runs the DNS lookups; a cached pool adds a thread for each lookup that arrives while the
     * others are busy.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private HttpManager() { }

    public static HttpManager getInstance()
    {
        return instance;
    }

    /**
     * Calls onStart on the given callback at once. Later it calls onSuccess with at least one
     * address, or onFailure with an UnknownHostException and code -1. onPostExecute runs these
     * callbacks on the main thread.
     */
    private static void resolveHost(final String host, final AjaxCallBack<ArrayList<String>> callback)
    {
        if (callback != null)
        {
            callback.onStart();
        }
        AsyncTask<String, Void, ArrayList<String>> task = new AsyncTask<String, Void, ArrayList<String>>()
        {
            @Override
            protected ArrayList<String> doInBackground(String... params)
            {
                return lookUp(params);
            }

            @Override
            protected void onPostExecute(ArrayList<String> hosts)
            {
                super.onPostExecute(hosts);
                if (callback != null)
                {
                    // An empty list covers both a null host and a failed lookup, so both end in
                    // onFailure.
                    if (hosts.size() > 0)
                    {
                        callback.onSuccess(hosts);
                    }
                    else
                    {
                        callback.onFailure(new UnknownHostException(host), -1, "Unable to resolve host " + host);
                    }
                }
            }

            // resolves the host to a list of addresses; empty when it cannot be resolved
            protected ArrayList<String> lookUp(String... params)
            {
                ArrayList<String> hosts = new ArrayList<String>();
                if (params[0] == null)
                {
                    return hosts;
                }
                try
                {
                    for (InetAddress address : InetAddress.getAllByName(params[0]))
                    {
                        String ip = address.getHostAddress();
                        // IPv6 literals are bracketed so they can stand in a URL's host position.
                        hosts.add(address instanceof Inet6Address ? "[" + ip + "]" : ip);
                    }
                }
                catch (UnknownHostException e)
                {
                    Log.d("resolve " + params[0] + " failed: " + e.getMessage());
                }
                return hosts;
            }
        };
        task.executeOnExecutor(executor, host);
    }

    public static <T> void resolveHostAndGetUrl(String url, FinalHttp fh, AjaxParams params, AjaxCallBack<T> callback)
    {
        // Uri.getHost can be null for a URL without an authority; resolveHost then reports a
        // failure.
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        resolveHost(host, new AjaxCallBack<ArrayList<String>>()
        {
            @Override
            public void onSuccess(ArrayList<String> hosts)
            {
                super.onSuccess(hosts);
                // The request goes to an address, so the Host header carries the original name for
                // the server.
                Header[] headers = buildHostHeader(host);
                String formattedUrl = HttpManager.urlTemplate(url, host);
                // hosts is not empty here, since resolveHost calls onSuccess only then.
                // getWithIpFallback's first remove(0) relies on that.
                getWithIpFallback(formattedUrl, hosts, headers, fh, params, callback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null)
                {
                    callback.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    public static <T> void resolveHostAndPostUrl(String url, FinalHttp fh, AjaxParams params, AjaxCallBack<T> callback)
    {
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        resolveHost(host, new AjaxCallBack<ArrayList<String>>()
        {
            @Override
            public void onSuccess(ArrayList<String> hosts)
            {
                super.onSuccess(hosts);
                Header[] headers = buildHostHeader(host);
                String formattedUrl = HttpManager.urlTemplate(url, host);
                postWithIpFallback(formattedUrl, hosts, headers, fh, params, callback);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null)
                {
                    callback.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    /**
     * Each call takes the first remaining address out of iplist, so retries follow lookup order
     * and the recursion ends when the list is empty. Example: with addresses [a, b] and a failing,
     * a is removed and tried, and its failure sees [b] and recurses. Then b is removed and tried;
     * if b also fails, the list is empty and b's error reaches the callback.
     */
    private static <T> void getWithIpFallback(final String url,
                                              final ArrayList<String> iplist,
                                              final Header[] headers,
                                              final FinalHttp fh,
                                              final AjaxParams params,
                                              final AjaxCallBack<T> callback)
    {
        String hostIpUrl = String.format(url, iplist.remove(0));
        Log.d("get hostIpUrl:" + hostIpUrl);
        fh.get(hostIpUrl, headers, params, new AjaxCallBack<T>()
        {
            @Override
            public void onSuccess(T object)
            {
                super.onSuccess(object);
                if (callback != null)
                {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                if (iplist.size() > 0)
                {
                    getWithIpFallback(url, iplist, headers, fh, params, callback);
                }
                else if (callback != null)
                {
                    callback.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    /**
     * Same address walk as getWithIpFallback, sending POST with the same params on each attempt.
     */
    private static <T> void postWithIpFallback(final String url,
                                               final ArrayList<String> iplist,
                                               final Header[] headers,
                                               final FinalHttp fh,
                                               final AjaxParams params,
                                               final AjaxCallBack<T> callback)
    {
        String hostIpUrl = String.format(url, iplist.remove(0));
        Log.d("post hostIpUrl:" + hostIpUrl);
        fh.post(hostIpUrl, headers, params, null, new AjaxCallBack<T>()
        {
            @Override
            public void onSuccess(T object)
            {
                super.onSuccess(object);
                if (callback != null)
                {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                if (iplist.size() > 0)
                {
                    postWithIpFallback(url, iplist, headers, fh, params, callback);
                }
                else if (callback != null)
                {
                    callback.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    /**
     * Builds a header named Host whose value is the given name; it has no parsed elements.
     */
    private static Header[] buildHostHeader(final String host)
    {
        Header hostHeader = new Header()
        {
            @Override
            public String getName()
            {
                return "Host";
            }

            @Override
            public String getValue()
            {
                return host;
            }

            @Override
            public HeaderElement[] getElements() throws ParseException
            {
                return new HeaderElement[0];
            }
        };
        return new Header[]{hostHeader};
    }

    // builds the url template into which a resolved address is formatted: '%' escaped, the
    // first occurrence of host (the authority's) replaced by %s
    private static String urlTemplate(String url, String host)
    {
        String escaped = url.replace("%", "%%");
        // Pattern.quote and quoteReplacement make the dots in the host and the %s match and insert
        // literally.
        return escaped.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement("%s"));
    }

    /**
     * Returns FinalHttp's client right away, before the request finishes. On failure the first
     * error is not passed on; the host-resolution retry decides what the callback finally
     * receives.
     */
    public static <T> HttpClient get(String url, FinalHttp fh, AjaxParams params, final DHHttpCallBack<T> callBack)
    {
        if (callBack != null)
        {
            callBack.onStart();
        }
        fh.get(url, params, new AjaxCallBack<T>()
        {
            @Override
            public void onSuccess(T object)
            {
                super.onSuccess(object);
                if (callBack != null)
                {
                    callBack.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                resolveHostAndGetUrl(url, fh, params, callBack);
            }
        });
        return fh.getHttpClient();
    }

    /**
     * Works like get, using POST and resolveHostAndPostUrl as the retry.
     */
    public static <T> HttpClient post(String url, FinalHttp fh, AjaxParams params, final DHHttpCallBack<T> callBack)
    {
        if (callBack != null)
        {
            callBack.onStart();
        }
        fh.post(url, params, new AjaxCallBack<T>()
        {
            @Override
            public void onSuccess(T object)
            {
                super.onSuccess(object);
                if (callBack != null)
                {
                    callBack.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                resolveHostAndPostUrl(url, fh, params, callBack);
            }
        });
        return fh.getHttpClient();
    }
}
