package com.dh.ad.provider;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHookUtils;

public class AdProvider{
	
	/** The channel com.dh.ad.channel.<name>.DHAd2<name> through its static getInstance(), or null. */
	public static AdChannel getChannel(String name) {
		return (AdChannel) DHHookUtils.getClassSingleton("com.dh.ad.channel." + name + ".DHAd2" + name);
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
