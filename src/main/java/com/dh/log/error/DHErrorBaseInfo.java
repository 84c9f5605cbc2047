/*
 * Reports the keys of DHLogBaseInfo plus dev_lat and dev_lon. It answers those two from the
 * latitude and longitude fields and every other key from DHLogBaseInfo.
 */
package com.dh.log.error;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogBaseInfo;
import com.dh.log.base.info.DHBaseTable.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class DHErrorBaseInfo extends DHBaseInfo {
	double latitude = 0.0;
	double longitude = 0.0;

	@SuppressLint("NewApi")
	public DHErrorBaseInfo(Context ctx) {
		super(ctx);
	}
	
	private native void getLngAndLat();

	public native void getLngAndLatWithNetwork();

	/** The base keys of DHLogBaseInfo and the position. */
	@Override
	public List<String> getTags() {
		// A new DHLogBaseInfo with the same context is built on each call. Its list is copied
		// before the two keys are appended.
		List<String> tags = new ArrayList<String>(new DHLogBaseInfo(context).getTags());
		tags.add(BaseTable.dev_lat);
		tags.add(BaseTable.dev_lon);
		return tags;
	}


	@Override
	public String valueFromTag(String tag) {
		if (BaseTable.dev_lat.equals(tag)) {
			return String.valueOf(latitude);
		}
		if (BaseTable.dev_lon.equals(tag)) {
			return String.valueOf(longitude);
		}
		return new DHLogBaseInfo(context).valueFromTag(tag);
	}

}
