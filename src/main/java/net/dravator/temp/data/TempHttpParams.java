package net.dravator.temp.data;

/**
 * The app settings by index (API base, app id, weather, keys, URLs, DB name, market...). The array
 * comes from R.array.appconfing through HttpParams.init and is the same object as
 * HttpParams.appConfing; the server config replaces entries at start.
 */
public class TempHttpParams {

	/**
	 * This stays null until HttpParams.init assigns it, so read entries only after start-up.
	 */
	public static String[] appConfing;
}
