/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: the loader of one ad. It
 * loads nothing real: an ad with a placement id is filled on the main looper, one without is
 * never filled, and the load time-out (d$1) then ends the load with error 20001.
 */
package com.anythink.myoffer.loader;

import android.os.Handler;
import android.os.Looper;

import com.anythink.network.myoffer.MyOfferError;

import java.util.concurrent.atomic.AtomicBoolean;

public class d {

    public interface Listener {
        void onLoaded();

        void onFailed(MyOfferError error);
    }

    /** Set once the load has ended, filled or failed. */
    final AtomicBoolean i = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final long timeoutMillis;
    private final Listener listener;

    public d(String placementId, long timeoutMillis, Listener listener) {
        this.placementId = placementId == null ? "" : placementId;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new d$1(this), timeoutMillis);
        if (!placementId.isEmpty()) {
            handler.post(this::fill);
        }
    }

    private void fill() {
        if (i.compareAndSet(false, true)) {
            listener.onLoaded();
        }
    }

    static void access$3100(d loader, MyOfferError error) {
        if (loader.i.compareAndSet(false, true)) {
            loader.listener.onFailed(error);
        }
    }
}
