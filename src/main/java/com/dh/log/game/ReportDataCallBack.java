package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;

/**
 * Holds the owning handler and the reported payload for its native callbacks.
 */
class ReportDataCallBack extends DHHttpCallBack<String> {

	final DHGameHandler handler;
	private final String data;

	ReportDataCallBack(DHGameHandler handler, String data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public native void onSuccess(String t);

	@Override
	public native void onFailure(Throwable t, int errorNo, String strMsg);
}
