package net.dravator.temp.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * Decodes pictures down to the size they are shown at, and lowers their quality for upload.
 */
public class BitmapScaleUtil {

	private static final int QUALITY = 80;

	public static Bitmap scaleBitmapToScreenSize(Context context, String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return scaleBitmap(path, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Decodes path with the largest power-of-two reduction that keeps the picture at least
	 * width x height; null when it cannot be decoded.
	 */
	public static Bitmap scaleBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only the size and decodes no pixels. For an undecodable file the size
		// stays negative, the loop is skipped, and the final decode gives null.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For example, a 4000x3000 file for 1000x700 gives 2 and then 4 (1000x750). At 8 the width
		// of 500 falls short, so sampleSize is 4.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Re-encodes the bitmap (PNG for a .png path, otherwise JPEG at quality 80) and returns the
	 * decoded result; the given bitmap is recycled.
	 */
	public static Bitmap resetBitmapQuality(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		// PNG is lossless and ignores the quality value, so only JPEG output loses quality. path
		// must not be null.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, QUALITY, out);
		byte[] data = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		// If the re-encoded data cannot be decoded, the original is returned and is not recycled.
		if (result == null) {
			return bitmap;
		}
		bitmap.recycle();
		return result;
	}
}
