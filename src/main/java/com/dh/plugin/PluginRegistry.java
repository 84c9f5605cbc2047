package com.dh.plugin;

import com.dh.framework.utils.DHHookUtils;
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

    private static final String PLATFORM = "com.dh.platform.DHPlatform";
    private static final IDHPlatform DEFAULT_PLATFORM = new DefaultPlatform();
    private static final IDHAnalysis DEFAULT_ANALYSIS = new DefaultAnalysis();
    private static final IDHShare DEFAULT_SHARE = new DefaultShare();
    private static final IDHAd DEFAULT_AD = new DefaultAd();
    private static final IDHFaq DEFAULT_FAQ = new DefaultFaq();
    private static final IDHPush DEFAULT_PUSH = new DefaultPush();
    private static final IDHVoice DEFAULT_VOICE = new DefaultVoice();
    private static final IDHGamePad DEFAULT_GAMEPAD = new DefaultGamePad();

    private PluginRegistry() {
    }

    /**
     * The configured platform, DHPlatform.getInstance(), loaded by name; the default while that
     * class can't be had.
     */
    static IDHPlatform getPlatform() {
        IDHPlatform platform = (IDHPlatform) DHHookUtils.getClassSingleton(PLATFORM);
        return platform != null ? platform : DEFAULT_PLATFORM;
    }

    static IDHPlatform getDefaultPlatform() {
        return DEFAULT_PLATFORM;
    }

    static IDHAnalysis getDefaultAnalysis() {
        return DEFAULT_ANALYSIS;
    }

    static IDHShare getDefaultShare() {
        return DEFAULT_SHARE;
    }

    static IDHAd getDefaultAd() {
        return DEFAULT_AD;
    }

    static IDHFaq getDefaultFaq() {
        return DEFAULT_FAQ;
    }

    static IDHPush getDefaultPush() {
        return DEFAULT_PUSH;
    }

    static IDHVoice getDefaultVoice() {
        return DEFAULT_VOICE;
    }

    static IDHGamePad getDefaultGamePad() {
        return DEFAULT_GAMEPAD;
    }

    private static final class DefaultPlatform implements IDHPlatform {
    }

    private static final class DefaultAnalysis implements IDHAnalysis {
    }

    private static final class DefaultShare implements IDHShare {
    }

    private static final class DefaultAd implements IDHAd {
    }

    private static final class DefaultFaq implements IDHFaq {
    }

    private static final class DefaultPush implements IDHPush {
    }

    private static final class DefaultVoice implements IDHVoice {
    }

    private static final class DefaultGamePad implements IDHGamePad {
    }
}
