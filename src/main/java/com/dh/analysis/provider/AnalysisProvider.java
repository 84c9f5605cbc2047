package com.dh.analysis.provider;

import com.dh.analysis.AnalysisChannel;
import com.dh.framework.utils.DHHookUtils;

/**
 * The lookup getChannel takes a name string and returns an AnalysisChannel.
 */
public class AnalysisProvider{

    /** The channel com.dh.analysis.channel.<name>.DHAnalysis2<name> through its static getInstance(), or null. */
    public static AnalysisChannel getChannel(String name) {
        return (AnalysisChannel) DHHookUtils.getClassSingleton("com.dh.analysis.channel." + name + ".DHAnalysis2" + name);
    }
}
