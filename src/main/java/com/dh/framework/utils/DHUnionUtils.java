package com.dh.framework.utils;

public class DHUnionUtils {

	/**
	 * Returns an untyped object chosen by sdkType, so callers must cast it.
	 */
	public static native Object getPlatformUnionImpl(String sdkType);

}
