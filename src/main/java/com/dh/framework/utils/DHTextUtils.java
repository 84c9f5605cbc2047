/*
 * Converts between strings, UTF-8 bytes and hex, checks text against simple patterns, converts
 * prices between fen and yuan and reorders login-type arrays so one chosen type comes last. The
 * byte conversions fall back to the platform default charset if UTF-8 is reported as unsupported.
 * sortOverseaLoginType and sortDomsticLoginType both delegate to sortTypes with a different type
 * to move.
 */
package com.dh.framework.utils;

import android.text.TextUtils;

import com.dh.framework.exception.DHException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class DHTextUtils {

	public static boolean isEmpty(String data) {
		return TextUtils.isEmpty(data);
	}


	public static InputStream String2InpustStream(String in) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(in.getBytes("UTF-8"));
	}

	public static byte[] stringToByte(String chars) {
		byte[] bytes = null;
		try {
			bytes = chars.getBytes("UTF-8");

		} catch (UnsupportedEncodingException e) {
			new DHException(e).log();
			// Reached only if the runtime rejects "UTF-8"; the exception is logged and the default
			// charset is used instead.
			bytes = chars.getBytes();
		}
		return bytes;
	}


	public static String byteToString(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	/**
	 * Two lower-case hex digits per byte.
	 */
	public static String byteToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The mask after the shift drops sign extension, so a byte of -1 gives "ff" and 10
			// gives "0a".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static final String TAG = "StringUtils";

	public static boolean isNumAndLetter(String input){
		// Matches one or more ASCII letters, digits, '@', '.' or '_'; an empty string does not
		// match.
		return isPattern(input, "^[0-9a-zA-Z@._]+$");
	}

	public static boolean isPattern(String input, String regex) {
		return Pattern.compile(regex).matcher(input).matches();
	}

	public static boolean equalStr(final String input) {
		boolean allSame = true;
		// The input must be non-empty and non-null, since charAt(0) throws otherwise.
		char first = input.charAt(0);
		for(int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if(first != c) {
				allSame = false;
				break;
			}
		}
		return allSame;
	}

	public static boolean isNum(String input) {
		// Null and "" are rejected before the regex, so any string that passes has at least one
		// digit; leading zeros such as "007" pass.
		return !TextUtils.isEmpty(input) && input.matches("^[0-9]*$");
	}

	public static boolean isUrl(String url) {
		return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static float priceFenToYuan(int fen) {
		// 199 fen gives 19900 / 10000f = 1.99 yuan.
		return Math.round(fen * 100) / 10000f;
	}

	public static int priceYuanToFen(float yuan) {
		// Rounding absorbs float error: 1.99f * 100 is about 198.99999, which rounds to 199 fen.
		return Math.round(yuan * 100);
	}

	public static String toFirstLetterUpperCase(String string) {
		if (isEmpty(string)) {
			return string;
		}
		// Null or empty input comes back unchanged; the first character is upper-cased with the
		// default locale.
		return string.substring(0, 1).toUpperCase() + string.substring(1);
	}

	/**
	 * The same types in the same order, but lastType (when present) moved to the end.
	 */
	private static String[] sortTypes(String[] types, String lastType) {
		if (types == null) {
			return null;
		}
		String[] sorted = new String[types.length];
		int i = 0;
		int lastCount = 0;
		for (String type : types) {
			// lastType must not be null; entries of types may be null and are kept in place.
			if (lastType.equals(type)) {
				lastCount++;
			} else {
				sorted[i++] = type;
			}
		}
		// Every copy of lastType goes to the end: {"a", "esoul", "b"} with "esoul" becomes {"a",
		// "b", "esoul"}, and the array length stays the same.
		while (lastCount-- > 0) {
			sorted[i++] = lastType;
		}
		return sorted;
	}

	public static String[] sortOverseaLoginType(String[] types) {
		return sortTypes(types, "esoul");
	}


	public static String[] sortDomsticLoginType(String[] types) {
		return sortTypes(types, "dianhun");
	}


}
