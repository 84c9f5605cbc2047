package com.dh.log.error;

import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.framework.callback.DHHttpCallBack;

import com.dh.framework.manager.ExecutorManager;
import com.dh.log.DHLogInit;
import com.dh.log.base.info.DHBaseTable.BaseTable;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DHErrorHandler extends DHBaseHandler {

	boolean isPostLocalLog = false;//是否已提交历史文件数据

	private String filter = "",url = "";
	
	@Override
	public String tag() {
		return GameType.ERROR_SERVER;
	}

	/** Events named in the filter (comma separated) are dropped; the others are sent off the caller's thread. */
	@Override
	public void log(String eventType, String type,
						   String log, char level) {
		if (!filter.isEmpty() && java.util.Arrays.asList(filter.split(",")).contains(eventType)) {
			return;
		}
		ExecutorManager.post(new DHErrorHandler$2(this, eventType, type, log, level));
	}

	/**
	 * The three-argument form does nothing. Error logs must use the four-argument log.
	 */
	@Override
	public void log(String eventType,
            String type, String log) {
	}

	/** The record's head: its type and time, and the device pairs of the entity's base-info class. */
	private JSONObject getData(String type) {
		JSONObject json = new JSONObject();
		try {
			json.put(BaseTable.log_type, type).put(BaseTable.record_time, DHUtils.formatDate(System.currentTimeMillis()));
		} catch (JSONException e) {
			// keys are never null
		}
		if (entity.getBaseInfo() != null) {
			DHUtils.pushInfo(entity.getBaseInfo(), json, entity.getContext());
		}
		return json;
	}

	public void syncPost(final Context context, String url,
								String postData, int tryCount) {
		// Needs entity set first. With a null entity this line throws NullPointerException.
		DHUtils.syncPost((Context) entity.getContext(), url, postData, new DHHttpCallBack<String>() {
			/** Tried again while tries are left, then kept in the local file when SAVE_LOCAL is set. */
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (tryCount > 0) {
					syncPost(context, url, postData, tryCount - 1);
				} else if ((entity.getErrorHandle() & DHLogInit.ErrorHandle.SAVE_LOCAL) != 0) {
					DHUtils.writeStringToFile(postData, "", new File(getLocalFilePath()), true);
				}
			}

			@Override
			public void onSuccess(String t) {
			}
		});
	}

	/** Takes url and filter from the entity; with SAVE_AUTO_SERVER, records kept earlier are sent once. */
	@Override
	public void setEntity(DHInitEntity entity) {
		super.setEntity(entity);
		url = entity.getUrl();
		filter = entity.getConfig() == null ? "" : entity.getConfig();
		if ((entity.getErrorHandle() & DHLogInit.ErrorHandle.SAVE_AUTO_SERVER) != 0 && !isPostLocalLog) {
			isPostLocalLog = true;
			File kept = new File(getLocalFilePath());
			DHUtils.post((Context) entity.getContext(), url, DHUtils.readFile(kept), kept);
		}
	}

	//通过Handler发送过程日志数据
	final void postLog(String eventType, String type, String log,
							  char level) {
		JSONObject json = getData(type);
		try {
			json.put("event_type", eventType).put("level", String.valueOf(level));
			try {
				JSONObject record = new JSONObject(log);
				for (java.util.Iterator<String> keys = record.keys(); keys.hasNext(); ) {
					String key = keys.next();
					json.put(key, record.get(key));
				}
			} catch (JSONException notJson) {
				json.put("log", log);
			}
		} catch (JSONException e) {
			// keys are never null
		}
		syncPost((Context) entity.getContext(), url, new JSONArray().put(json).toString(), 1);
	}

	public class GameType{
		/**
		 * Tag for this handler, returned by tag(). Changing it changes how these records are
		 * tagged.
		 */
		public static final String ERROR_SERVER = "401";

	}
}
