/*
 * Reads the default display of an Activity window, and the density from resources.
 * getScreenSizeIndex maps a few exact pixel sizes to a small index. The context must be an
 * Activity, or the cast throws.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

/**
  * 获取屏幕大小参数
  */
public class ScreenSize {
	/**
	 * 小于5.0 3.0 widthPixels = 320 heightPixels = 480 3.2 widthPixels = 240
	 * heightPixels = 320 4.0 widthPixels = 320 heightPixels = 480 5.4
	 * widthPixels = 540 heightPixels = 960 大于5.0 4.3 widthPixels = 480
	 * heightPixels = 800 4.6 widthPixels = 480 heightPixels = 854 6.3
	 * widthPixels = 640 heightPixels = 960 7.7 widthPixels = 768 heightPixels = 1280
	 */
	public static int getScreenSizeIndex(Context context) {
		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		// Sizes that match no case and are at most 960 tall keep 3. For example, 480x800 gives 3,
		// 720x1280 gives 7 because its height is over 960, and 240x320 falls back to 3. Index 4 is
		// never returned.
		int screenSize = 3;
		// getWidth and getHeight report the screen in its current rotation, so a landscape 800x480
		// screen matches no case and keeps 3.
		int width = display.getWidth();
		int height = display.getHeight();
		if (width == 320 && height == 480) {
			screenSize = 2;
		} else if (width == 480 && (height == 800 || height == 854)) {
			screenSize = 3;
		} else if (width == 540 && height == 960) {
			screenSize = 5;
		} else if (width == 640 && height == 960) {
			screenSize = 6;
		} else if (height > 960) {
			screenSize = 7;
		}

		return screenSize;
	}

	public static Display getDisplay(Context context) {
		return ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
	}

	/**
	 * 密度 对应的值 160 dpi 1 120 dpi 0..75 240 dpi 1.5
	 */
	public static float getDensity(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return density;
	}

}
