/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: a rewarded video. It plays
 * nothing real: showing a loaded ad rewards and closes it at once, and an ad is shown once.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.myoffer.loader.d;
import com.anythink.network.myoffer.MyOfferError;
import com.anythink.network.myoffer.MyOfferErrorCode;

public class ATRewardVideoAd implements d.Listener {

    private static final long LOAD_TIMEOUT_MILLIS = 30000;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = false;
        new d(placementId, LOAD_TIMEOUT_MILLIS, this).load();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(MyOfferErrorCode.get("20002", "No fill, ad not ready"));
            return;
        }
        ready = false;
        listener.onReward();
        listener.onRewardedVideoAdClosed();
    }

    @Override
    public void onLoaded() {
        ready = true;
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    public void onFailed(MyOfferError error) {
        listener.onRewardedVideoAdFailed(error);
    }
}
