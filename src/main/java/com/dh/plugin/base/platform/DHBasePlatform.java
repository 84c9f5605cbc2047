package com.dh.plugin.base.platform;

/** Base of the platform and of every channel union: each call does nothing until overridden. */
public abstract class DHBasePlatform implements IDHPlatform {
}
