package com.dh.log.union;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;

import android.content.Context;

import com.dh.log.base.info.DHBaseTable.BaseTable;
import com.dh.log.base.util.DHUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler tagged "1". Logging is passed to logHandler.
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
		// type is dropped. Only the event type, text and level reach logHandler.
		logHandler(evenType, log, level);

	}

	/** Sends the device pairs, the account and the record to the entity's url. */
	private void logHandler(final String evenType, final String log,
			char level) {
		JSONObject json = getBaseInfo();
		try {
			json.put("event_type", evenType).put("log", log).put("level", String.valueOf(level));
		} catch (JSONException e) {
			// keys are never null
		}
		DHUtils.post((Context) entity.getContext(), entity.getUrl(), json, new UnionCallBack(this));
	}

	private JSONObject getBaseInfo() {
		JSONObject json = new JSONObject();
		if (entity.getBaseInfo() != null) {
			DHUtils.pushInfo(entity.getBaseInfo(), json, entity.getContext());
		}
		try {
			json.put(BaseTable.account_id, account_id);
		} catch (JSONException e) {
			// keys are never null
		}
		return json;
	}

}
