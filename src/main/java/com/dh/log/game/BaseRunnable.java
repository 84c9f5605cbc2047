package com.dh.log.game;

/**
 * Runnable carrying a base payload for the handler. Its body is native.
 */
class BaseRunnable implements Runnable {

	final DHGameHandler handler;
	private final String base;

	BaseRunnable(DHGameHandler handler, String base) {
		this.handler = handler;
		this.base = base;
	}

	@Override
	public native void run();
}
