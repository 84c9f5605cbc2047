package com.dh.analysis.provider;

import com.dh.analysis.AnalysisChannel;

/**
 * The lookup d takes a name string and returns an AnalysisChannel.
 */
public class AnalysisProvider{

    public static native AnalysisChannel d(String name);
}
