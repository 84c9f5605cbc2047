package com.dh.push;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.DHFramework.DHConfig;
import com.dh.framework.utils.DHTextUtils;
import com.dh.plugin.base.push.DHBasePush;
import com.dh.plugin.base.push.IDHPush;
import com.dh.push.bridge.PushBridge;

import java.util.ArrayList;

/**
 * Singleton push facade. Every call reaches delegate only when ensureProvider(...) returns true
 * for it.
 */
public class DHPush extends DHBasePush {

    private static DHPush instance = new DHPush();

    private DHPush() {
    }

    public static DHPush getInstance() {
        return instance;
    }


    /**
     * Starts as null. Calls are forwarded to it only after ensureProvider(...) has returned true.
     */
    private IDHPush delegate = null;


    /**
     * True only when the config is initialised and label is non-empty.
     */
    private boolean isReady(DHConfig config, String label) {
        return config.isInit() && !DHTextUtils.isEmpty(label);
    }

    /**
     * True once a provider is set; else takes the provider the settings name (dh_push_channel),
     * and answers a failure for requestCode when there is none.
     */
    private boolean ensureProvider(Context context, int requestCode, IDHSDKCallback callback) {
        if (null != delegate) {
            return true;
        }
        DHConfig config = DHFramework.getInstance().getConf(context);
        String label = config.isInit() ? config.DATA.getString("dh_push_channel") : "";
        if (isReady(config, label) && attachProvider(label)) {
            return true;
        }
        if (null != callback) {
            callback.onDHSDKResult(requestCode, 1, "no push provider: " + label);
        }
        return false;
    }

    @Override
    public float pluginVersion() {
        return 1.0F;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        // Passes the caller's callback to ensureProvider. startPush, closePush, delAlias and delTags
        // pass null instead.
        if (ensureProvider(activity, 0, callback))
            delegate.init(activity, callback);
    }

    @Override
    public void startPush(Context context) {
        if (ensureProvider(context, 0, null))
            delegate.startPush(context);
    }

    @Override
    public void closePush(Context context) {
        if (ensureProvider(context, 0, null))
            delegate.closePush(context);
    }

    @Override
    public void setAlias(Context context, String alias, IDHSDKCallback lisener) {
        // The same lisener goes both to ensureProvider and to the delegate.
        if (ensureProvider(context, 0, lisener))
            delegate.setAlias(context, alias, lisener);
    }

    private static String defaultAlias = "";

    private boolean attachProvider(String value) {
        delegate = PushBridge.getProvider(value);
        return null != delegate;
    }

    @Override
    public void delAlias(Context context, String alias) {
        if (ensureProvider(context, 0, null))
            delegate.delAlias(context, alias);
    }

    @Override
    public void setTags(Context context, ArrayList<String> tags, IDHSDKCallback lisener) {
        if (ensureProvider(context, 0, lisener))
            delegate.setTags(context, tags, lisener);
    }

    @Override
    public void delTags(Context context, ArrayList<String> tags) {
        if (ensureProvider(context, 0, null))
            delegate.delTags(context, tags);
    }


}
