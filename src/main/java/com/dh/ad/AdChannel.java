package com.dh.ad;

import android.app.Activity;

import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

/**
 * An ad channel (com.dh.ad.channel.<name>.DHAd2<name>) that DHAd hands its calls to: ready
 * answers code 25, a play answers code 5.
 */
public abstract class AdChannel {

    public String sdkVersion() {
        return "1.0";
    }

    public abstract void init(Activity activity, IDHSDKCallback listener);

    public abstract void couldPlayAd(Activity act, String placementId, int adType,
            IDHSDKCallback listener);

    public abstract void playAd(Activity act, String placementId, int adType,
            IDHSDKCallback listener);

    public abstract void playAd(Activity context, DHAdPlayInfo adInfo, IDHSDKCallback listener);

    public abstract void isReady(Activity act, DHAdPlayInfo adInfo, IDHSDKCallback listener);

    public abstract void onDestroy(Activity activity);
}
