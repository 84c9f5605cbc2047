/*
 * Task that DHGameHandler.log queues on ExecutorManager; run passes the stored event type, type
 * and JSON to postLog on the executor's thread.
 */
package com.dh.log.game;

import org.json.JSONObject;

class PostLogTask implements Runnable {
	final DHGameHandler handler;
	private final String eventType;
	private final String type;
	private final JSONObject map;

	PostLogTask(DHGameHandler handler, String eventType, String type,
			JSONObject map) {
		this.handler = handler;
		this.eventType = eventType;
		this.type = type;
		this.map = map;
	}

	public void run() {
		handler.postLog(eventType, type, map);
	}
}
