package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;

/**
 * Holds the owning handler and the posted payload for its native callbacks.
 */
class PostDataCallBack extends DHHttpCallBack<String> {

	final DHGameHandler handler;
	private final String data;

	PostDataCallBack(DHGameHandler handler, String data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public native void onSuccess(String t);

	@Override
	public native void onFailure(Throwable t, int errorNo, String strMsg);
}
