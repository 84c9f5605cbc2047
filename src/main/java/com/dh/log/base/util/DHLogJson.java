package com.dh.log.base.util;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class DHLogJson {
	/**
	 * One shared instance is returned by Json(), so base, object and baseData belong to that
	 * instance for every caller.
	 */
	private static final DHLogJson json = new DHLogJson();
	
	private DHLogJson(){}
	
	private JSONObject base,object;
	private String baseData;
	
	public static DHLogJson Json(){
		return json;
	}

	public native DHLogJson base(String key, String value);

	public native DHLogJson base(final Map<String, String> base);
	
	public native DHLogJson data(String key,String value);
	
	public native DHLogJson data(Map<String, String> base);

	public native DHLogJson log(String log);

	public native String toJson();

}
