// Replacement for the AndBase library's AbAppUtil, written from its callers: facts about the device.
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbAppUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
