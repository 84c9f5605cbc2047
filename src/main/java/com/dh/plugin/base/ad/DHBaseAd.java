package com.dh.plugin.base.ad;

/** Base of the ad plugin: each call does nothing until overridden. */
public abstract class DHBaseAd implements IDHAd {
}
