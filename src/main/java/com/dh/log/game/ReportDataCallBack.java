package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.log.base.util.DHUtils;

import java.io.File;

/**
 * Holds the owning handler and the reported payload for its callbacks.
 */
class ReportDataCallBack extends DHHttpCallBack<String> {

	final DHGameHandler handler;
	private final String data;

	ReportDataCallBack(DHGameHandler handler, String data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void onSuccess(String t) {
	}

	/** The payload is kept in the handler's local file, to be sent again later. */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		DHUtils.writeStringToFile(data, "", new File(handler.getLocalFilePath()), true);
	}
}
