package com.dh.ad.provider;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

public class AdProvider{
	
	/** The channel com.dh.ad.channel.<name>.DHAd2<name> through its static getInstance(), or null. */
	public static AdChannel b(String name) {
		try {
			Class<?> channel = Class.forName("com.dh.ad.channel." + name + ".DHAd2" + name);
			return (AdChannel) channel.getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			com.dh.logsdk.log.Log.d("no ad channel " + name + ": " + e);
			return null;
		}
	}
	
	/**
	 * Plays nothing: always answers code 5 with status 1, and a null listener gets no reply.
	 */
	public static void playAd(Activity context, DHAdPlayInfo adInfo, IDHSDKCallback listener){
		if(null != listener){
			listener.onDHSDKResult(5, 1, "ad is not ready");
		}
	}
}
