package net.dravator.temp.help;

import android.os.Environment;

import net.dravator.d0992.R;

/**
 * Folders of the app on external storage (Android/data/<package>/).
 */
public class FilePathUtil {

	/**
	 * Fixed once when the class loads, from the storage path at that moment and the package of R.
	 * Every folder below is inside it, and only the cache ones fall under SDCARD_ROOT_PATH.
	 */
	private static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/" + R.class.getPackage().getName() + "/";

	/**
	 * Root of everything cached; measured and cleared from the settings screen.
	 */
	public static final String SDCARD_ROOT_PATH = APP_PATH + "cache/";

	/** Image-loader disk cache. */
	public static final String CACHE_IMG_DIR = SDCARD_ROOT_PATH + "images/";

	/** JSON replies cache. */
	public static final String CACHE_JSON_DIR = SDCARD_ROOT_PATH + "json/";

	/** The downloaded start (splash) image. */
	public static final String STARTIMG_PIC_CACHE = SDCARD_ROOT_PATH + "start/startimg.jpg";

	/** Camera shots taken for upload. */
	public static final String CAMERAPHOTO = SDCARD_ROOT_PATH + "camera/";

	/**
	 * Pictures the user saves; outside the cache so that clearing it keeps them.
	 */
	public static final String DOWNLOAD_PIC_CACHE = APP_PATH + "files/Pictures/";
}
