package com.dh.analysis.provider;

import com.dh.analysis.AnalysisChannel;

/**
 * The lookup d takes a name string and returns an AnalysisChannel.
 */
public class AnalysisProvider{

    public static AnalysisChannel d(String name) {
        try {
            Class<?> channel = Class.forName("com.dh.analysis.channel." + name + ".DHAnalysis2" + name);
            return (AnalysisChannel) channel.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            com.dh.logsdk.log.Log.d("no analysis channel " + name + ": " + e);
            return null;
        }
    }
}
