/*
 * Wraps one TopOn rewarded video for a single placement and turns its listener events into an SDK
 * answer with request code 5. setPlacementId has to run before playAd can show anything. Until an
 * ad is loaded, playAd hands the request to AdProvider instead. Between show and close,
 * playCallback and the rewarded flag hold the state of the current play, and closing loads the
 * same placement again.
 */
package com.dh.ad.channel.topon;

import android.app.Activity;

import com.anythink.network.myoffer.MyOfferError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.ad.provider.AdProvider;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

/**
 * One TopOn rewarded video: setPlacementId creates and loads it, isReady means loaded, playAd
 * shows it and answers code 5 (0 rewarded, 1 not) with its DHAdPlayInfo; a shown ad is loaded
 * again for the next play.
 */
class ADTopon implements ATRewardVideoListener {

    private final Activity activity;
    private final DHAdPlayInfo playInfo = new DHAdPlayInfo();
    private String placementId = "";
    private ATRewardVideoAd rewardVideoAd;
    private IDHSDKCallback playCallback;
    private boolean rewarded;

    ADTopon(Activity activity) {
        this.activity = activity;
        playInfo.adChannel = "topon";
        playInfo.adType = 1;
    }

    void setPlacementId(String placementId) {
        this.placementId = placementId;
        rewardVideoAd = new ATRewardVideoAd(activity, placementId);
        rewardVideoAd.setAdListener(this);
        rewardVideoAd.load();
    }

    boolean isReady() {
        return null != rewardVideoAd && rewardVideoAd.isAdReady();
    }

    void playAd(IDHSDKCallback callback) {
        // With no loaded ad, including before setPlacementId has run, the play falls back to
        // AdProvider with this channel's info, so the callback still gets an answer.
        if (!isReady()) {
            AdProvider.playAd(activity, playInfo, callback);
            return;
        }
        playCallback = callback;
        // Reset on every play so that a reward from an earlier show cannot mark this one as
        // rewarded.
        rewarded = false;
        rewardVideoAd.show(activity);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("topon ad loaded: " + placementId);
    }

    @Override
    public void onRewardedVideoAdFailed(MyOfferError error) {
        Log.d("topon ad load failed: " + error);
    }

    @Override
    public void onReward() {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The result depends on whether onReward fired before the close: 0 when it did, 1
        // otherwise.
        playCallback.onDHSDKResult(5, rewarded ? 0 : 1, playInfo.toString());
        // Builds and loads a new ad object for the same placement so that the next playAd finds a
        // loaded ad.
        setPlacementId(placementId);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(MyOfferError error) {
        playCallback.onDHSDKResult(5, 1, playInfo.toString());
    }
}
