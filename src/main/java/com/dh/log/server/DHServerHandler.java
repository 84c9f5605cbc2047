package com.dh.log.server;

import android.annotation.SuppressLint;

import com.dh.log.base.info.DHBaseHandler;

/**
 * 本地服务器日志 (301)
 */
public class DHServerHandler extends DHBaseHandler {
	/**
	 * Also used as ServerType.LOCAL.
	 */
	public static final String TAG = "301";

	@Override
	public String tag() {
		return TAG;
	}

	@Override
	public void log(String evenType, String type, String log, char level) {
		// The two-argument log runs first, then the native file handler. The type argument is
		// unused.
		log(log, level);
		logHandler(evenType, log, level);
	}

	public class ServerType {
		public static final String LOCAL = TAG;
	}
	@SuppressLint("SimpleDateFormat")
	private native void logHandler(String evenType, String log, char level);
}
