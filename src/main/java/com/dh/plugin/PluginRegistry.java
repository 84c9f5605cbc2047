package com.dh.plugin;

import com.dh.platform.DHPlatform;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.gamepad.IDHGamePad;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

/**
 * The configured platform, and for each plugin type a default that does nothing, used while no
 * plugin of that type is configured.
 */
final class PluginRegistry {

    private static final NoPlugin NONE = new NoPlugin();

    private PluginRegistry() {
    }

    /** The configured platform. */
    static IDHPlatform getPlatform() {
        return DHPlatform.getInstance();
    }

    static IDHPlatform getDefaultPlatform() {
        return NONE;
    }

    static IDHAnalysis getDefaultAnalysis() {
        return NONE;
    }

    static IDHShare getDefaultShare() {
        return NONE;
    }

    static IDHAd getDefaultAd() {
        return NONE;
    }

    static IDHFaq getDefaultFaq() {
        return NONE;
    }

    static IDHPush getDefaultPush() {
        return NONE;
    }

    static IDHVoice getDefaultVoice() {
        return NONE;
    }

    static IDHGamePad getDefaultGamePad() {
        return NONE;
    }

    /** Every plugin type's calls, each doing nothing (the interfaces' defaults). */
    private static final class NoPlugin implements IDHPlatform, IDHAnalysis, IDHShare, IDHAd, IDHFaq, IDHPush,
            IDHVoice, IDHGamePad {
    }
}
