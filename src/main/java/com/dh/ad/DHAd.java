package com.dh.ad;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.plugin.base.ad.DHBaseAd;

public class DHAd extends DHBaseAd{
	
	/**
	 * Static, so one channel serves every caller; onDestroy sets it back to null.
	 */
	private static AdChannel delegate = null;
	private static String pluginTag = "";
	
	private static final DHAd instance = new DHAd();
	private DHAd(){}
	public static DHAd getInstance(){ return instance; }

	@Override
	public float pluginVersion()
	{
		return 0.8f;
	}

	@Override
	public String sdkVersion() {
		// Reports "0.0f" while no channel is set, including after onDestroy.
		return null != delegate ? delegate.sdkVersion() : "0.0f";
	}
	
	private boolean isConfigValid(DHFramework.DHConfig config, String channel){
		return config.isInit() && !DHTextUtils.isEmpty(channel);
	}
	
	@Override
	public void init(final Activity activity, final IDHSDKCallback callback)
	{
		// A false result ends init before the delegate is touched.
		if(!ensureChannel(activity, 0, callback)){
			return;
		}
		
		com.dh.logsdk.log.Log.d("AD init");
		delegate.init(activity, callback);
	}
	
	@Override
	public void couldPlayAd(final Activity activity, final String placement_id, final int adType, final IDHSDKCallback callback) {
		if(!ensureChannel(activity, 0, callback)){
			return;
		}
		
		com.dh.logsdk.log.Log.d("AD couldPlayAd");
		// Posted to the UI thread, so the channel call and its callback may come after this method
		// returns.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				delegate.couldPlayAd(activity, placement_id, adType, callback);
			}
		});
	}
	
	@Override
	public void playAd(final Activity activity, final String placement_id, final int adType, final IDHSDKCallback callback) {
		if(!ensureChannel(activity, 0, callback)){
			return;
		}

		com.dh.logsdk.log.Log.d("AD playAd");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				delegate.playAd(activity, placement_id, adType, callback);
			}
		});
	}


	@Override
	public void onDestroy(Activity activity) {
		if(null != delegate){
			delegate.onDestroy(activity);
		}
		// Cleared even if it was already null, so sdkVersion falls back to "0.0f" afterward.
		delegate = null;
	}
	
	private boolean attachChannel(String channel) {
		delegate = com.dh.ad.provider.AdProvider.getChannel(channel);
		pluginTag = channel;
		return null != delegate;
	}

	/**
	 * True once a channel is set; else takes the channel the settings name, and answers a
	 * failure for apiType when there is none.
	 */
	private boolean ensureChannel(final Context con, final int apiType, final IDHSDKCallback listener) {
		if (null != delegate) {
			return true;
		}
		DHFramework.DHConfig config = DHFramework.getInstance().getConf(con);
		String channel = config.isInit() ? config.DATA.getString("dh_ad_channel") : "";
		if (isConfigValid(config, channel) && attachChannel(channel)) {
			return true;
		}
		if (null != listener) {
			listener.onDHSDKResult(apiType, 1, "no ad channel: " + channel);
		}
		return false;
	}
}
