/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: what a rewarded video tells
 * its app.
 */
package com.anythink.rewardvideo.api;

import com.anythink.network.myoffer.MyOfferError;

public interface ATRewardVideoListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(MyOfferError error);

    void onReward();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayFailed(MyOfferError error);
}
