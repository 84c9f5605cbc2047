package com.dh.api;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;

import java.util.ArrayList;
import java.util.List;

public class DHApiManager  {

	public static native void after(Context act, Object plugin, String apiName, IDHSDKCallback listener,
						   int requestCode, int resultCode, String data);
	public static native boolean befor(Context act, Object plugin, String apiName, IDHSDKCallback listener);

	/**
	 * CONTINUE_CODE and RETURN_CODE are fixed as false and true.
	 */
	public static final boolean CONTINUE_CODE = false;
	public static final boolean RETURN_CODE = true;

	private static String config = "";
	
	static class ApiHandler{
		String mode;
		Class cls;
	}
	
	static class ApiItem{
		String apiType;
		List<ApiHandler> befors;
		List<ApiHandler> afters;
	}
	
	/**
	 * Static and shared by all callers; ArrayList is not synchronized.
	 */
	private static List<ApiItem> apis = new ArrayList<ApiItem>();


	private static native void requestConfig(Context act);

}
