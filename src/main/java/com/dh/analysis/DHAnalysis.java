package com.dh.analysis;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.plugin.base.analysis.DHBaseAnalysis;

import java.util.Map;

public class DHAnalysis extends DHBaseAnalysis{

	private static DHAnalysis instance = new DHAnalysis();
	private static String defaultValue = "";
	/**
	 * Unlike in DHAd, this delegate is per instance, not static.
	 */
	private AnalysisChannel delegate = null;

	private DHAnalysis(){
	}

	public static DHAnalysis getInstance(){
		return instance;
	}
	
	private boolean isConfigValid(DHFramework.DHConfig config, String channel){
		if(!config.isInit()){
			return false;
		}
		if(DHTextUtils.isEmpty(channel)){
			return false;
		}
		return true;
	}

	@Override
	public native void init(Activity activity, IDHSDKCallback callback);


	/**
	 * Has an empty body, so exit never reaches the channel.
	 */
	@Override
	public void exit(Activity activity, IDHSDKCallback callback) {

	}

	@Override
	public void sendDeepLink(Activity act) {
		// A false result skips the call; the delegate is used only after it passes.
		if(!a(act, null)){
			return;
		}

    	com.dh.logsdk.log.Log.d("sendDeepLinkData");
    	delegate.sendDeepLink(act);
	}

	@Override
	public native void trackEvent(Activity act, String eventName, Map<String, Object> extendParams);

    @Override
    public native void setUid(Activity act, String uid);

	@Override
	public void onCreate(Activity activity)
	{
        // onCreate forwards to sendDeepLink, not to a create callback of the channel.
        if (a(activity, null)){
            delegate.sendDeepLink(activity);
        }
	}

	@Override
	public void onResume(Activity activity) {
		if(a(activity, null)){
        	delegate.onResume(activity);
        }
	}

	@Override
	public void onPause(Activity activity) {
        if (a(activity, null)){
            delegate.onPause(activity);
        }
	}

	@Override
	public void onDestroy(Activity activity) {
        // The delegate is not cleared here, so sdkVersion still reports the channel version after
        // onDestroy.
        if (a(activity, null)){
            delegate.onDestroy(activity);
        }
	}

	@Override
	public String sdkVersion() {
		// Returns "0" while no channel is set.
		return null != delegate ? delegate.sdkVersion() : "0";
	}

	@Override
	public float pluginVersion()
	{
		return 2.45f;
	}
	
	private native boolean c(String channel);
	private native boolean a(final Context con, final IDHSDKCallback listener);

}
