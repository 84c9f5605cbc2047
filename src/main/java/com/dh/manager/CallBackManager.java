package com.dh.manager;

import com.dh.callback.IDHSDKCallback;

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
	
	public native static void receiverCallback(String sessionId, String data);
}
