/*
 * Gives the display size in pixels as a Rect anchored at 0,0, so its width() and height() are the
 * screen's.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenUitl {

	public static Rect getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
