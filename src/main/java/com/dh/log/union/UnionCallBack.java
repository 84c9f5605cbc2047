/*
 * Callback for DHUnionHandler posts that ignores both success and failure, so a failed record is
 * not kept locally.
 */
package com.dh.log.union;

import com.dh.framework.callback.DHHttpCallBack;

class UnionCallBack extends DHHttpCallBack<String> {
	final DHUnionHandler handler;

	UnionCallBack(DHUnionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(String t) {

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {

	}
}
