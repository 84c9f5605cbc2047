package com.dh.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.Map;

/**
 * An analysis channel (com.dh.analysis.channel.<name>.DHAnalysis2<name>) that DHAnalysis hands its
 * calls to; the lifecycle calls do nothing unless a channel needs them.
 */
public abstract class AnalysisChannel {

    public abstract String sdkVersion();

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public abstract void trackEvent(Activity act, String eventName, Map<String, Object> extendParams);

    public void setUid(Activity act, String uid) {
    }

    public void sendDeepLink(Activity act) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
