package net.dravator.main.common;

import android.content.Context;

import net.dravator.d0992.R;
import net.dravator.temp.data.TempHttpParams;

/**
 * Settings of this app build. Besides appConfing, the fields are read by name through Reflection.
 */
public class HttpParams {

	/** Port of the app's server on this device (config server and API). */
	public static final int SERVER_PORT = 18992;

	/** Base of the config request ".../Main/GetServerParam". */
	public static final String ACTION_CONFIG_INIT = "http://127.0.0.1:" + SERVER_PORT;

	/** "true": a new account is logged in right after registering. */
	public static final String ISLOGINAFTERREG = "true";

	/** Names of the common query parameters that HttpPostHeader adds to web page links. */
	public static final String OUT_PARAM_AID = "xyaid";
	/**
	 * Renaming these constants breaks the lookup by name.
	 */
	public static final String OUT_PARAM_CID = "xycid";
	public static final String OUT_PARAM_CTYPE = "xyctype";
	public static final String OUT_PARAM_CVER = "xycver";
	public static final String OUT_PARAM_CMODEL = "xycmodel";
	public static final String OUT_PARAM_CNET = "xycnet";
	public static final String OUT_PARAM_UID = "xyuid";

	/** Same array as TempHttpParams.appConfing. */
	public static String[] appConfing;

	/**
	 * Loads the settings from R.array.appconfing into the one array both classes share. The
	 * application calls it first thing at start, before anything reads the settings.
	 */
	public static void init(Context context) {
		appConfing = context.getResources().getStringArray(R.array.appconfing);
		// Both fields hold one array: an element changed through one shows in the other, but
		// assigning a new array to one does not.
		TempHttpParams.appConfing = appConfing;
	}
}
