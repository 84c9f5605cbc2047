package com.dh.manager;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

public class CallBackManager {

	public static HashMap<String, IDHSDKCallback> callbacks = new HashMap<String, IDHSDKCallback>(); 

	public static void putCallback(String sessionId, IDHSDKCallback callback){

		// The first callback registered for a session wins; later registrations and null callbacks
		// are ignored.
		if(! callbacks.containsKey(sessionId) && callback != null){
			callbacks.put(sessionId, callback);
		}
	}
	
	/**
	 * Hands the answer of a routed call to its session's callback, once. data is a JSON object
	 * with "requestCode", "resultCode" and "data".
	 */
	public static void receiverCallback(String sessionId, String data){
		IDHSDKCallback callback = callbacks.remove(sessionId);
		if (callback == null) {
			return;
		}
		JSONObject json = DHJsonUtils.fromJson(data);
		if (json == null) {
			callback.onDHSDKResult(-1, 1, data);
		} else {
			callback.onDHSDKResult(json.optInt("requestCode", -1), json.optInt("resultCode", 1), json.optString("data"));
		}
	}
}
