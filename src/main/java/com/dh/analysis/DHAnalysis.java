package com.dh.analysis;

import android.app.Activity;
import android.content.Context;

import com.dh.analysis.provider.AnalysisProvider;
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
		return config.isInit() && !DHTextUtils.isEmpty(channel);
	}

	@Override
	public void init(Activity activity, IDHSDKCallback callback) {
		if (ensureChannel(activity, callback)) {
			delegate.init(activity, callback);
		}
	}


	/**
	 * Has an empty body, so exit never reaches the channel.
	 */
	@Override
	public void exit(Activity activity, IDHSDKCallback callback) {

	}

	@Override
	public void sendDeepLink(Activity act) {
		// A false result skips the call; the delegate is used only after it passes.
		if(!ensureChannel(act, null)){
			return;
		}

    	com.dh.logsdk.log.Log.d("sendDeepLinkData");
    	delegate.sendDeepLink(act);
	}

	@Override
	public void trackEvent(Activity act, String eventName, Map<String, Object> extendParams) {
		if (ensureChannel(act, null)) {
			delegate.trackEvent(act, eventName, extendParams);
		}
	}

    @Override
    public void setUid(Activity act, String uid) {
		if (ensureChannel(act, null)) {
			delegate.setUid(act, uid);
		}
	}

	@Override
	public void onCreate(Activity activity)
	{
        // onCreate forwards to sendDeepLink, not to a create callback of the channel.
        if (ensureChannel(activity, null)){
            delegate.sendDeepLink(activity);
        }
	}

	@Override
	public void onResume(Activity activity) {
		if(ensureChannel(activity, null)){
        	delegate.onResume(activity);
        }
	}

	@Override
	public void onPause(Activity activity) {
        if (ensureChannel(activity, null)){
            delegate.onPause(activity);
        }
	}

	@Override
	public void onDestroy(Activity activity) {
        // The delegate is not cleared here, so sdkVersion still reports the channel version after
        // onDestroy.
        if (ensureChannel(activity, null)){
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
	
	private boolean attachChannel(String channel) {
		delegate = AnalysisProvider.getChannel(channel);
		return null != delegate;
	}

	/**
	 * True once a channel is set; else takes the channel the settings name
	 * (dh_analysis_channel), and answers an init failure when there is none.
	 */
	private boolean ensureChannel(final Context con, final IDHSDKCallback listener) {
		if (null != delegate) {
			return true;
		}
		DHFramework.DHConfig config = DHFramework.getInstance().getConf(con);
		String channel = config.isInit() ? config.DATA.getString("dh_analysis_channel", defaultValue) : defaultValue;
		if (isConfigValid(config, channel) && attachChannel(channel)) {
			return true;
		}
		if (null != listener) {
			listener.onDHSDKResult(0, 1, "no analysis channel: " + channel);
		}
		return false;
	}

}
