// Replacement for the AndBase library's AbViewUtil, written from its callers: view size conversions.
package com.ab.util;

import android.content.Context;
import android.util.TypedValue;

public class AbViewUtil {

	/** Pixels for the given density-independent size on this screen. */
	public static float dip2px(Context context, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				AbAppUtil.getDisplayMetrics(context));
	}
}
