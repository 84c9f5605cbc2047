package com.dh.log.server;

import android.annotation.SuppressLint;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.server.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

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
		// The two-argument log runs first, then the file handler. The type argument is
		// unused.
		log(log, level);
		logHandler(evenType, log, level);
	}

	public class ServerType {
		public static final String LOCAL = TAG;
	}
	/** Appends "[time] log" to the file of the event type and level, under the entity's directory. */
	@SuppressLint("SimpleDateFormat")
	private void logHandler(String evenType, String log, char level) {
		String line = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "] " + log;
		String dir = entity.getFileDirectory();
		FileUtils.writeLog(dir == null || dir.isEmpty() ? FileUtils.getLogDir() : dir, line, evenType, level);
	}
}
