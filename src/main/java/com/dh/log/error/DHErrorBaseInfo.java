package com.dh.log.error;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dh.log.DHBaseInfo;

import java.util.List;

public class DHErrorBaseInfo extends DHBaseInfo {
	/**
	 * Both coordinates stay 0.0 until something sets them, so read 0.0,0.0 as no position known.
	 */
	double latitude = 0.0;
	double longitude = 0.0;

	@SuppressLint("NewApi")
	public DHErrorBaseInfo(Context ctx) {
		super(ctx);
	}
	
	private native void getLngAndLat();

	public native void getLngAndLatWithNetwork();

	@Override
	public native List<String> getTags();


	@Override
	public native String valueFromTag(String tag);

}
