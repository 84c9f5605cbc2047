/*
 * Stand-in for a push vendor's SDK and service, which are not here: it keeps the device's alias
 * and tags and whether push is on, and delivers a message to the app's receiver as the vendor's
 * service would, only while push is on.
 */
package push.vendor;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PushClient {

    public interface Receiver {
        void onMessage(Context context, String messageId, String title, String content, String description);
    }

    private static final PushClient instance = new PushClient();
    private final Set<String> tags = new LinkedHashSet<>();
    private Context context;
    private Receiver receiver;
    private boolean on;
    private String alias = "";

    public static PushClient getInstance() {
        return instance;
    }

    public synchronized void register(Context context, Receiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    public synchronized void turnOn() {
        on = true;
    }

    public synchronized void turnOff() {
        on = false;
    }

    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    public synchronized void deleteAlias(String alias) {
        if (this.alias.equals(alias)) {
            this.alias = "";
        }
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized void addTags(Collection<String> added) {
        tags.addAll(added);
    }

    public synchronized void deleteTags(Collection<String> removed) {
        tags.removeAll(removed);
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    /** True when the message reached a receiver: push is on and the app registered one. */
    public boolean deliver(String messageId, String title, String content, String description) {
        Receiver target;
        Context targetContext;
        synchronized (this) {
            if (!on || receiver == null) {
                return false;
            }
            target = receiver;
            targetContext = context;
        }
        target.onMessage(targetContext, messageId, title, content, description);
        return true;
    }
}
