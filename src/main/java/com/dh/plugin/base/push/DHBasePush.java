package com.dh.plugin.base.push;

/** Base of the push plugin: each call does nothing until overridden. */
public abstract class DHBasePush implements IDHPush {
}
