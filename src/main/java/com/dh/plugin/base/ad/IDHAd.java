package com.dh.plugin.base.ad;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPlugin;

/** Ads: whether one is ready (answer 25) and playing it (answer 5). */
public interface IDHAd extends IDHPlugin {

    default void couldPlayAd(Activity activity, String placementId, int adType, IDHSDKCallback callback) {
    }

    default void playAd(Activity activity, String placementId, int adType, IDHSDKCallback callback) {
    }
}
