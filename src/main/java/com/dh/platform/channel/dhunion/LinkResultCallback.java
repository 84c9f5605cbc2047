package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import org.json.JSONObject;

class LinkResultCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final JSONObject jobj;
	private final IDHSDKCallback callback;
	private final Activity activity;
	private final String strMsg;

    /**
     * Carries the parsed response, the server message, the activity and the caller's callback from
     * creation through to its result handler.
     */
    LinkResultCallback(DHPlatform2dhunion dhPlatform2dhunion, JSONObject jObj, IDHSDKCallback callback, Activity activity, String msg) {
        this.owner = dhPlatform2dhunion;
        this.jobj=jObj;
        this.callback=callback;
        this.activity=activity;
        this.strMsg=msg;
    }

    @Override
    public native void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
