package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;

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
	public native void onSuccess(String t);

	@Override
	public native void onFailure(Throwable t, int errorNo, String strMsg);
}
