package com.dh.plugin.base.analysis;

/** Base of the analysis plugin: each call does nothing until overridden. */
public abstract class DHBaseAnalysis implements IDHAnalysis {
}
