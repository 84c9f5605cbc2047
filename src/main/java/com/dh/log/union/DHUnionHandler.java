package com.dh.log.union;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;

import org.json.JSONObject;

/**
 * Handler tagged "1". Logging is passed to the native logHandler.
 */
public class DHUnionHandler extends DHBaseHandler {
	public DHUnionHandler() {
	}

	String account_id = "";

	public static final class LoggerModel {
		public static final String ECHO = "1";
		public static final String UPSERVER_ECHO = "1";
		public static final String UPSERVER = "1";
	}

	@Override
	public String tag() {
		// Same value as every LoggerModel constant.
		return "1";
	}

	@Override
	public void setEntity(DHInitEntity entity) {
		// Only calls the base class. Nothing extra is stored here.
		super.setEntity(entity);
	}

	@Override
	public void log(final String evenType, final String type,
			String log, char level) {
		// type is dropped. Only the event type, text and level reach the native handler.
		logHandler(evenType, log, level);

	}

	private native void logHandler(final String evenType, final String log,
			char level);

	private native JSONObject getBaseInfo();

}
