/*
 * Callback that appends the posted JSONArray to a list shared with its creator when the post
 * succeeds; a failed post leaves that list unchanged.
 */
package com.dh.log.game;

import com.dh.framework.callback.DHHttpCallBack;

import java.util.List;

import org.json.JSONArray;

class RemoveItemCallBack extends DHHttpCallBack<String> {

	final DHGameHandler handler;
	private final List removeArray;
	private final JSONArray item;

	RemoveItemCallBack(DHGameHandler handler, List removeArray, JSONArray item) {
		this.handler = handler;
		this.removeArray = removeArray;
		this.item = item;
	}

	@Override
	public void onSuccess(String t) {
		removeArray.add(item);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {

	}
	
}
