package net.dravator.temp.common;

import android.graphics.Bitmap;

/**
 * Frees the memory of a bitmap that is no longer shown.
 */
public class BitmapRecycle {

	public static void recycle(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so a second call does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
