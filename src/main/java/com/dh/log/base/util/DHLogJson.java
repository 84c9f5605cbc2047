package com.dh.log.base.util;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class DHLogJson {
	/**
	 * One shared instance is returned by Json(), so base, data and logText belong to that
	 * instance for every caller.
	 */
	private static final DHLogJson json = new DHLogJson();
	
	private DHLogJson(){}
	
	private JSONObject base = new JSONObject(), data = new JSONObject();
	private String logText;
	
	public static DHLogJson Json(){
		return json;
	}

	public DHLogJson base(String key, String value) {
		put(base, key, value);
		return this;
	}

	public DHLogJson base(final Map<String, String> base) {
		for (Map.Entry<String, String> e : base.entrySet()) {
			put(this.base, e.getKey(), e.getValue());
		}
		return this;
	}
	
	public DHLogJson data(String key,String value) {
		put(data, key, value);
		return this;
	}
	
	public DHLogJson data(Map<String, String> values) {
		for (Map.Entry<String, String> e : values.entrySet()) {
			put(data, e.getKey(), e.getValue());
		}
		return this;
	}

	/** Starts a record with its log text. */
	public DHLogJson log(String log) {
		base = new JSONObject();
		data = new JSONObject();
		logText = log;
		return this;
	}

	/** The record: the log text, then the base and data pairs; the builder starts afresh. */
	public String toJson() {
		JSONObject record = new JSONObject();
		put(record, "log", logText);
		for (JSONObject part : new JSONObject[] {base, data}) {
			if (part == null) {
				continue;
			}
			java.util.Iterator<String> keys = part.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				put(record, key, part.opt(key));
			}
		}
		log(null);
		return record.toString();
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (org.json.JSONException e) {
			// a null key is refused
		}
	}

}
