package com.dh.platform.channel.google;

import com.dh.logsdk.log.Log;
import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.platform.channel.google.utils.IabResult;

/**
 * Receives the IabHelper setup result for this platform instance: records whether pay is ready
 * and, when it is, looks for purchases left unconsumed.
 */
class DHPlatform2google$5 implements IabHelper.OnIabSetupFinishedListener {
    final DHPlatform2google platform;

    DHPlatform2google$5(DHPlatform2google platform) {
        this.platform = platform;
    }

    @Override
    public void onIabSetupFinished(IabResult result)
    {
        synchronized (DHPlatform2google.sAsyncInProgressLock) {
            DHPlatform2google.sAsyncInProgress = false;
            DHPlatform2google.sIsPayInitSuccess = result.isSuccess();
        }
        if (result.isFailure()) {
            Log.e("google pay setup failed: " + result);
            return;
        }
        if (DHPlatform2google.sHelper != null)
            DHPlatform2google.sHelper.queryInventoryAsync(platform.mGotInventoryListener);
    }
}
