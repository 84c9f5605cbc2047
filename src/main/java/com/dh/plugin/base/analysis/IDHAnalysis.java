package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.plugin.base.IDHPlugin;

import java.util.Map;

/** Analysis events of the game and the SDK. */
public interface IDHAnalysis extends IDHPlugin {

    default void sendDeepLink(Activity act) {
    }

    default void trackEvent(Activity act, String eventName, Map<String, Object> extendParams) {
    }

    default void setUid(Activity act, String uid) {
    }
}
