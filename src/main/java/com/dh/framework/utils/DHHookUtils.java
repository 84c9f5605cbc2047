package com.dh.framework.utils;

import java.util.List;

public class DHHookUtils {


	/**
	 * Resolves the name through getClass first, then delegates to the Class overload.
	 */
	public static Object getClassInstance(String className) {
		Class<?> clazz = getClass(className);
		return getClassInstance(clazz);
	}


	/**
	 * Like getClassInstance(String), but delegates to the singleton lookup.
	 */
	public static Object getClassSingleton(String className) {
		Class<?> clazz = getClass(className);
		return getClassSingleton(clazz);
	}


	public static native Object getClassInstance(Class<?> clazz);


	public static native Object getClassSingleton(Class<?> clazz);

	public native static void loadClass(List<String> classList);

	public static native Class<?> getClass(String clazz);
}
