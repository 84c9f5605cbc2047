/*
 * Loads server-side configuration through one shared instance when CacheManager initializes, and
 * stores each response where the rest of the SDK reads it. The registered observer starts four
 * loads in a fixed order: port addresses, app config, region config and dynamic config. Port
 * addresses and app config are parsed into entity objects that save themselves. Region and dynamic
 * config responses are flattened key by key into CacheManager, and DHUrl's caches are then cleared
 * so later URL lookups see the new values.
 */
package com.dh.server;

import android.app.Activity;
import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.InitManager;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DHServer {

    public static final float VERSION = 1.54F;

    /**
     * Assigned before the static block below runs, because static initializers run in source
     * order, so getInstance() inside the observer never returns null.
     */
    private static DHServer instance = new DHServer();

    static {
        CacheManager.registerObserver(new CacheManager.Observer() {

            public void init(Context context) {
                // The region and dynamic config URLs are resolved through DHUrl.queryUrl when
                // their load methods run, from whatever CacheManager holds at that moment.
                getInstance().initPortAddress(context);
                getInstance().initCommonCfg(context);
                getInstance().loadRegionConfig(context);
                getInstance().loadDynamicConfig(context);
            }

            public int initType() {
                return InitManager.NOW_INIT;
            }
        });
    }

    public static DHServer getInstance() {
        return instance;
    }

    private DHServer() {
    }

    public void initPortAddress(Context context) {
        initPortAddress(context, null);
    }

    /**
     * Posts with no parameters to the URL that DHPortAddress restores from storage. A response
     * that parses into a DHPortAddress replaces the saved addresses, and only then does the
     * optional callback get the raw text. A response that does not parse is still passed to the
     * callback, with nothing saved.
     */
    public void initPortAddress(final Context context, final DHHttpCallBack<String> callback) {
        DHPortAddress portAddress = new DHPortAddress();
        String url = portAddress.restorePortAddress(context);
        Log.d("restore port address: " + portAddress.toString());
        DHHttpUtils.post(context, url, null, new DHHttpCallBack(context, false, false) {
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                DHPortAddress portAddress = DHJsonUtils.fromJson(t, DHPortAddress.class);
                if (portAddress != null) {
                    portAddress.savePortAddress(context);
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            public void onFailure(Throwable t, int errNo, String msg) {
                super.onFailure(t, errNo, msg);
                if (callback != null) {
                    callback.onFailure(t, errNo, msg);
                }
            }
        });
    }

    public void initCommonCfg(Context context) {
        initAppCfg(context);
    }

    public void initAppCfg(Context context) {
        initAppCfg(context, null);
    }

    /**
     * Same flow as initPortAddress, but with a GET to DHUrl.appCfgUrl, which sits on the
     * dh_server_url base address; a parsed DHAppCfg stores itself with saveInitInfo before the
     * callback sees the text.
     */
    public void initAppCfg(final Context context, final DHHttpCallBack<String> callback) {
        String url = DHUrl.appCfgUrl(context);
        Log.d("use " + url + " initAppCfg");
        DHHttpUtils.get(context, url, null, new DHHttpCallBack(context, false, false) {
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                DHAppCfg appCfg = DHJsonUtils.fromJson(t, DHAppCfg.class);
                if (appCfg != null) {
                    appCfg.saveInitInfo(context);
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            public void onFailure(Throwable t, int errNo, String msg) {
                super.onFailure(t, errNo, msg);
                if (callback != null) {
                    callback.onFailure(t, errNo, msg);
                }
            }
        }, 3, 1);
    }

    private void loadChinaSdkLink(final Context context) {
        if (DHAPPUtils.isChina(context)) {
            String url = DHUrl.queryUrl(context, "chinaSDKLink", null);
            DHHttpUtils.get(context, url, null, new DHHttpCallBack(context, false, false) {
                public void onSuccess(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String t) {
                    Log.d(t);
                }

                public void onFailure(Throwable t, int errNo, String msg) {
                    Log.e(msg);
                }
            }, 3, 1);
        }
    }

    /**
     * Sends the app id from CacheManager and this package's name as query parameters to the
     * chinaConfig or overseaConfig URL, chosen by DHAPPUtils.isChina. Each top-level key of the
     * JSON response is stored in CacheManager as a string, so {"a":"x","b":{"c":1}} stores a as x
     * and b as the text {"c":1}.
     */
    private void loadRegionConfig(final Context context) {
        JSONObject json = new JSONObject();
        String url;
        try {
            json.put("appId", CacheManager.getString("dh_appId"));
            json.put("packageName", context.getPackageName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // When no value is cached or stored for the chosen key, queryUrl falls back to
        // <base>/config/chinaConfig or <base>/config/overseaConfig with the same parameters.
        if (DHAPPUtils.isChina(context)) {
            url = DHUrl.queryUrl(context, "chinaConfig", json);
        } else {
            url = DHUrl.queryUrl(context, "overseaConfig", json);
        }
        DHHttpUtils.get(context, url, null, new DHHttpCallBack(context, false, false) {
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String t) {
                Log.d(t);
                try {
                    // A body that is not a JSON object throws here, so nothing is stored and the
                    // error is only printed.
                    JSONObject data = new JSONObject(t);
                    Iterator<String> it = data.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = String.valueOf(data.get(key));
                        CacheManager.put(key, val);
                    }
                    // Clearing DHUrl's caches makes the next queryUrl read keys from CacheManager
                    // again, so URLs just stored here replace any cached earlier.
                    DHUrl.clearUrlCahche();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable t, int errNo, String msg) {
                Log.e(msg);
            }
        }, 3, 1);
    }

    private void loadDynamicConfig(final Context context) {
        String url = DHUrl.queryUrl(context, "dynamicConfig", null);
        if (url.contains(",")) {
            String[] urls = url.split(",");
            if (urls != null && urls.length > 0) {
                tryRequestConfig(context, urls, 0);
            }
        } else {
            DHHttpUtils.get(context, url, null, new DHHttpCallBack(context, false, false) {
                public void onSuccess(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String t) {
                    Log.d(t);
                    try {
                        JSONObject data = new JSONObject(t);
                        Iterator<String> it = data.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String val = String.valueOf(data.get(key));
                            CacheManager.put(key, val);
                        }
                        DHUrl.clearUrlCahche();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(Throwable t, int errNo, String msg) {
                    Log.e(msg);
                }
            }, 3, 1);
        }
    }

    /**
     * Requests urls[index] and moves on to index + 1 only when the request fails. The call whose
     * index equals urls.length makes no request, which ends the chain after the last URL fails. A
     * response that arrives but is not a JSON object counts as success here, so no further URL is
     * tried.
     */
    public static void tryRequestConfig(final Context context, final String[] urls, final int index) {
        if (index < urls.length) {
            String url = urls[index];
            DHHttpUtils.get(context, url, null, new DHHttpCallBack(context, false, false) {
                public void onSuccess(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String t) {
                    Log.d(t);
                    try {
                        JSONObject data = new JSONObject(t);
                        Iterator<String> it = data.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String val = String.valueOf(data.get(key));
                            CacheManager.put(key, val);
                        }
                        DHUrl.clearUrlCahche();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(Throwable t, int errNo, String msg) {
                    Log.e(msg);
                    // fall back to the next configured url
                    int tempIndex = index + 1;
                    if (index <= urls.length - 1) {
                        DHServer.tryRequestConfig(context, urls, tempIndex);
                    }
                }
            }, 3, 1);
        }
    }

    /**
     * Builds the config from values saved earlier instead of making a request; item is whatever
     * DHJsonUtils.fromJson yields for the stored current-server app parameter text.
     */
    public static DHAppCfg getAppConfig(Activity activity) {
        DHAppCfg cfg = new DHAppCfg();
        cfg.userCenterSite = DHAppCfg.getCenterUrl(activity);
        cfg.ForgePwdSite = DHAppCfg.getForgotPwdUrl(activity);
        cfg.serviceAgreeSite = DHAppCfg.getTermsUrl(activity);
        cfg.logSite = DHAppCfg.getLogUrl(activity);
        cfg.item = DHJsonUtils.fromJson(DHAppCfg.getCurrentServerAppParam(activity), DHAppCfg.AppItem.class);
        return cfg;
    }
}
