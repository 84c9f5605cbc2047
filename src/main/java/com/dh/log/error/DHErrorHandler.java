package com.dh.log.error;

import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.log.callback.DHHttpCallBack;

import org.json.JSONObject;

public final class DHErrorHandler extends DHBaseHandler {

	boolean isPostLocalLog = false;//是否已提交历史文件数据

	private String filter = "",url = "";
	
	@Override
	public String tag() {
		return GameType.ERROR_SERVER;
	}

	@Override
	public native void log(String eventType, String type,
						   String log, char level);

	/**
	 * The three-argument form does nothing. Error logs must use the four-argument log.
	 */
	@Override
	public void log(String eventType,
            String type, String log) {
	}

	private native JSONObject getData(String type);

	public void syncPost(final Context context, String url,
								String postData, int tryCount) {
		// Needs entity set first. With a null entity this line throws NullPointerException.
		DHUtils.syncPost((Context) entity.getContext(), url, postData, new DHHttpCallBack<String>() {
			@Override
			public native void onFailure(Throwable t, int errorNo, String strMsg);

			@Override
			public native void onSuccess(String t);
		});
	}

	@Override
	public native void setEntity(DHInitEntity entity);

	//通过Handler发送过程日志数据
	final native void postLog(String eventType, String type, String log,
							  char level);

	public class GameType{
		/**
		 * Tag for this handler, returned by tag(). Changing it changes how these records are
		 * tagged.
		 */
		public static final String ERROR_SERVER = "401";

	}
}
