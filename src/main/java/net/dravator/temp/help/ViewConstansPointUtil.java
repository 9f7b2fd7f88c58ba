package net.dravator.temp.help;

import android.view.View;

/**
 * Tells whether a screen point lies on a view.
 */
public class ViewConstansPointUtil {

	/**
	 * x and y are screen (raw) coordinates.
	 */
	public static boolean checkViewConstansPoint(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The right and bottom edges are excluded. A view 100 px wide at x 20 holds x from 20 to
		// 119.
		return x >= location[0] && x < location[0] + view.getWidth()
				&& y >= location[1] && y < location[1] + view.getHeight();
	}
}
