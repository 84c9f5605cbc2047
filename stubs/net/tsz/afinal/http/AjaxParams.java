// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (not served by Maven Central):
// request parameters, sent as the query string of a GET or the form body of a POST.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds non-null key/value strings, one value per key, in an unordered map and renders them UTF-8
 * URL-encoded, as a query string or a form-body entity.
 */
public class AjaxParams {
    private static final String ENCODING = "UTF-8";
    private final ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    private List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public String getParamString() {
        return URLEncodedUtils.format(getParamsList(), ENCODING);
    }

    public HttpEntity getEntity() {
        try {
            return new UrlEncodedFormEntity(getParamsList(), ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
