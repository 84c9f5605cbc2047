package com.dh.framework.utils;

import java.lang.reflect.Method;
import java.util.List;

public class DHHookUtils {


	/**
	 * Resolves the name through getClass first, then delegates to the Class overload.
	 */
	public static Object getClassInstance(String className) {
		return getClassInstance(getClass(className));
	}


	/**
	 * Like getClassInstance(String), but delegates to the singleton lookup.
	 */
	public static Object getClassSingleton(String className) {
		return getClassSingleton(getClass(className));
	}


	/**
	 * A new instance made by the no-argument constructor, or null.
	 */
	public static Object getClassInstance(Class<?> clazz) {
		if (clazz == null) {
			return null;
		}
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * What the class's static getInstance() returns, or null.
	 */
	public static Object getClassSingleton(Class<?> clazz) {
		if (clazz == null) {
			return null;
		}
		try {
			Method method = clazz.getMethod("getInstance");
			return method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads and initialises each named class, so its static block runs; unknown names are
	 * skipped.
	 */
	public static void loadClass(List<String> classList) {
		if (classList == null) {
			return;
		}
		for (String name : classList) {
			getClass(name);
		}
	}

	/**
	 * The class of that name, initialised, or null when it is not there.
	 */
	public static Class<?> getClass(String className) {
		if (className == null || className.length() == 0) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
