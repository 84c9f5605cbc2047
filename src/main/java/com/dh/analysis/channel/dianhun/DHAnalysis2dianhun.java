package com.dh.analysis.channel.dianhun;

import android.app.Activity;

import com.dh.analysis.AnalysisChannel;
import com.dh.callback.IDHSDKCallback;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.server.DHUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class DHAnalysis2dianhun extends AnalysisChannel {

	private static DHAnalysis2dianhun instance = new DHAnalysis2dianhun();
	private static final String VERSION = "1.34";
	/**
	 * volatile so a write on one thread is seen by the others.
	 */
	private static volatile boolean started = false;
	private static volatile boolean ready = false;
	/**
	 * Both lists start with capacity 5 and grow as needed.
	 */
	private List<String> pendingEvents = new ArrayList<String>(5);
	private List<String> sentEvents = new ArrayList<String>(5);
	private Object lock = new Object();

	private DHAnalysis2dianhun(){

	}

	public static DHAnalysis2dianhun getInstance(){
    	return instance;
    }

	/** Sends the events queued so far to the log endpoint in one upload and keeps them as sent. */
	final void flushEvents(Activity act) {
		JSONArray events = new JSONArray();
		synchronized (lock) {
			ready = true;
			if (pendingEvents.isEmpty()) {
				return;
			}
			for (String event : pendingEvents) {
				events.put(event);
			}
			sentEvents.addAll(pendingEvents);
			pendingEvents.clear();
		}
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("events", events.toString());
		params.put("sdkVersion", VERSION);
		DHHttpUtils.post(act, DHUrl.logUrl(act), params, new DHHttpCallBack<String>());
	}

	/** The link the activity was opened with, or "". */
	private String deepLink(Activity activity) {
		String link = activity.getIntent() == null ? null : activity.getIntent().getDataString();
		return link == null ? "" : link;
	}

	@Override
	public String sdkVersion() {
		// Fixed string, the same before and after init.
		return VERSION;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback callback) {
		started = true;
		new Thread(new DHAnalysis2dianhun$1(this, activity)).start();
		if (null != callback) {
			callback.onDHSDKResult(0, 0, "dianhun analysis init");
		}
	}

    /** Queues the event with its parameters; it is sent at once when the channel is ready. */
    @Override
    public void trackEvent(final Activity act, String eventName, Map<String, Object> extendParams) {
		JSONObject event = new JSONObject(extendParams == null ? new HashMap<String, Object>() : extendParams);
		try {
			event.put("event", eventName).put("time", System.currentTimeMillis()).put("link", deepLink(act));
		} catch (JSONException e) {
			// only non-finite numbers are refused
		}
		synchronized (lock) {
			pendingEvents.add(event.toString());
		}
		if (ready) {
			flushEvents(act);
		}
	}
}
