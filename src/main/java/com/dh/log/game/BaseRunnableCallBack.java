package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.log.base.util.DHUtils;

import java.io.File;

/**
 * Holds the enclosing BaseRunnable, not the handler, together with the posted payload.
 */
class BaseRunnableCallBack extends DHHttpCallBack<String> {

	final BaseRunnable outer;
	private final String data;

	BaseRunnableCallBack(BaseRunnable baseRunnable, String data) {
		this.outer = baseRunnable;
		this.data = data;
	}

	@Override
	public void onSuccess(String t) {
	}

	/** The payload is kept in the handler's local file, to be sent again later. */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		DHUtils.writeStringToFile(data, "", new File(outer.handler.getLocalFilePath()), true);
	}
}
