package com.chinainternetthings.file;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesBase;

/**
 * The library's preferences: the app's SharedPreferencesDao plus the site (set) id.
 */
public class SharedPreferencesDao extends net.dravator.temp.file.SharedPreferencesDao {

	public static final String SET_ID = "setId";

	public static void saveSetId(Context context, String setId) {
		// Stored under the key "setId" in the context's SharedPreferencesBase.
		SharedPreferencesBase.getInstance(context).saveParams(SET_ID, setId);
	}
}
