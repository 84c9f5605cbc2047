package com.dh.platform.channel.google;

import com.dh.platform.channel.google.utils.IabHelper;
import com.dh.platform.channel.google.utils.IabResult;

/**
 * Receives the IabHelper setup result for this platform instance.
 */
class DHPlatform2google$5 implements IabHelper.OnIabSetupFinishedListener {
    final DHPlatform2google platform;

    DHPlatform2google$5(DHPlatform2google platform) {
        this.platform = platform;
    }

    @Override
    public void onIabSetupFinished(IabResult paramIabResult)
    {
    }
}
