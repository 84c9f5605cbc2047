/*
 * Parses an XML string into a LogFiles object through a native method.
 */
package com.dh.logsdk.log;

import org.xmlpull.v1.XmlPullParser;

public class ParseXml {
	private static XmlPullParser parser;

	/**
	 * 解析xml字符串
	 */

	public native static LogFiles parserLogFiles(String xmlStr);
}
