/*
 * Builds a channel class name from sdkType and returns that class's getInstance() result, or null.
 */
package com.dh.framework.utils;

public class DHUnionUtils {

	public static Object getPlatformUnionImpl(String sdkType) {
		if (DHTextUtils.isEmpty(sdkType)) {
			return null;
		}
		return DHHookUtils.getClassSingleton("com.dh.platform.channel." + sdkType + ".DHPlatform2" + sdkType);
	}

}
