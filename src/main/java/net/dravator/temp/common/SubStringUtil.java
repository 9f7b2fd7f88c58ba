/*
 * String helpers that return "" or -1 for null or empty input instead of calling substring or
 * indexOf on it.
 */
package net.dravator.temp.common;

import android.text.TextUtils;

public class SubStringUtil {
	public static String subString(String temp, int start, int end) {
		if (TextUtils.isEmpty(temp)) {
			return "";
		} else {
			return temp.substring(start, end);
		}

	}

	public static int indexOf(String temp, String code) {
		if (TextUtils.isEmpty(temp)) {
			return -1;
		} else {
			return temp.indexOf(code);
		}
	}
}
