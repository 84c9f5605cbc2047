package com.dh.ad.provider;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

public class AdProvider{
	
	public static native AdChannel b(String name);
	
	/**
	 * Plays nothing: always answers code 5 with status 1, and a null listener gets no reply.
	 */
	public static void playAd(Activity context, DHAdPlayInfo adInfo, IDHSDKCallback listener){
		if(null != listener){
			listener.onDHSDKResult(5, 1, "ad is not ready");
		}
	}
}
