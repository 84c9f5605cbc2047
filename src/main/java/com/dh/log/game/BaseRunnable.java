package com.dh.log.game;

import android.content.Context;

import com.dh.log.base.util.DHUtils;

/**
 * Runnable carrying a base payload for the handler: run() posts it to the handler's url.
 */
class BaseRunnable implements Runnable {

	final DHGameHandler handler;
	private final String base;

	BaseRunnable(DHGameHandler handler, String base) {
		this.handler = handler;
		this.base = base;
	}

	@Override
	public void run() {
		DHUtils.post((Context) handler.entity.getContext(), handler.entity.getUrl(), base, new BaseRunnableCallBack(this, base));
	}
}
