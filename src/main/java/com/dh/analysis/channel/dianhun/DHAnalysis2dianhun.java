package com.dh.analysis.channel.dianhun;

import android.app.Activity;

import com.dh.analysis.AnalysisChannel;
import com.dh.callback.IDHSDKCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DHAnalysis2dianhun extends AnalysisChannel {

	private static DHAnalysis2dianhun instance = new DHAnalysis2dianhun();
	private static final String VERSION = "1.34";
	/**
	 * volatile so a write on one thread is seen by the others.
	 */
	private static volatile boolean started = false;
	private static volatile boolean ready = false;
	/**
	 * Both lists start with capacity 5 and grow as needed.
	 */
	private List<String> pendingEvents = new ArrayList<String>(5);
	private List<String> sentEvents = new ArrayList<String>(5);
	private Object lock = new Object();

	private DHAnalysis2dianhun(){

	}

	public static DHAnalysis2dianhun getInstance(){
    	return instance;
    }

	final native void q(Activity act);
	
	private native String m(Activity activity);

	@Override
	public String sdkVersion() {
		// Fixed string, the same before and after init.
		return VERSION;
	}

	@Override
	public native void init(Activity activity, IDHSDKCallback callback);

    @Override
    public native void trackEvent(final Activity act, String eventName, Map<String, Object> extendParams);
}
