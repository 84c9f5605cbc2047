/*
 * Connects the push calls to the vendor's PushClient singleton. init stores the callback in a
 * static field and registers this object as the client's receiver. The switch, alias and tag calls
 * are passed straight to the client. Each incoming message is logged with this provider's name and
 * handed to PushBridge. Nothing is delivered until init has run.
 */
package com.dh.push;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.push.DHBasePush;
import com.dh.push.bridge.PushBridge;
import com.dh.push.message.PushMessage;

import java.util.ArrayList;

import push.vendor.PushClient;

/**
 * The push provider the settings name (dh_push_channel), over the push vendor's client: it keeps
 * the callback given at init, which receives each incoming message (code PUSH_MESSAGE).
 */
public class PushProvider extends DHBasePush implements PushClient.Receiver {

    public static final int PUSH_MESSAGE = 21;
    /**
     * Static, so it is shared by every instance, and each init replaces it; getCallback returns
     * whichever callback was stored last, or null before any init.
     */
    private static IDHSDKCallback callback;
    private final String name;

    public PushProvider(String name) {
        this.name = name;
    }

    public static IDHSDKCallback getCallback() {
        return callback;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback initCallback) {
        // Saved before registering, so a message that arrives during or right after register can
        // already find the callback. A null initCallback is saved as null.
        callback = initCallback;
        // Registers with the application context rather than the activity, so the client does not
        // keep the activity alive.
        PushClient.getInstance().register(activity.getApplicationContext(), this);
        if (null != initCallback) {
            initCallback.onDHSDKResult(0, 0, "push " + name + " init");
        }
    }

    @Override
    public void startPush(Context context) {
        PushClient.getInstance().turnOn();
    }

    @Override
    public void closePush(Context context) {
        PushClient.getInstance().turnOff();
    }

    @Override
    public void setAlias(Context context, String alias, IDHSDKCallback listener) {
        PushClient.getInstance().setAlias(alias);
        if (null != listener) {
            // Answers right after handing the alias to the client, echoing it back; this reports
            // that the request was made, not that the vendor confirmed it.
            listener.onDHSDKResult(0, 0, alias);
        }
    }

    @Override
    public void delAlias(Context context, String alias) {
        PushClient.getInstance().deleteAlias(alias);
    }

    @Override
    public void setTags(Context context, ArrayList<String> tags, IDHSDKCallback listener) {
        PushClient.getInstance().addTags(tags);
        if (null != listener) {
            // Answers with the client's whole current tag set as text, not just the tags passed
            // in; if getTags returns null, the text is "null".
            listener.onDHSDKResult(0, 0, String.valueOf(PushClient.getInstance().getTags()));
        }
    }

    @Override
    public void delTags(Context context, ArrayList<String> tags) {
        PushClient.getInstance().deleteTags(tags);
    }

    @Override
    public void onMessage(Context context, String messageId, String title, String content, String description) {
        // Logs the provider name with the message id, so the channel a message came through can be
        // traced.
        Log.d("push message " + messageId + " from " + name);
        PushBridge.onMessage(context, new PushMessage(messageId, title, content, description));
    }
}
