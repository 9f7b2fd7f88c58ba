/*
 * Stores two update settings through SharedReferencesUtil: a version code string the user chose to
 * skip, and an auto-update flag saved as 1 or 0.
 */
package net.dravator.temp.update;

import android.content.Context;

public class UpdateSharePreferencesImpl {

	// 忽略版本号的key
	public static final String FORGET_CURRENT_VER_KEY = "forget_verCode";
	// 是否自动更新
	public static final String AUTO_UPDATE_VER_KEY = "auto_update";

	public static void saveForgetVerCode(Context context, String verCode) {
		SharedReferencesUtil.getInstance(context).saveParams(FORGET_CURRENT_VER_KEY, verCode);
	}

	public static String getForgetVerCode(Context context) {
		// Returns an empty string when nothing was saved.
		return SharedReferencesUtil.getInstance(context).getStrParams(FORGET_CURRENT_VER_KEY);
	}

	public static void saveAutoUpdateParam(Context context) {
		SharedReferencesUtil.getInstance(context).saveParams(AUTO_UPDATE_VER_KEY, 1);
	}

	public static int getAutoUpdateParam(Context context) {
		// Reads 0 when never saved, so the flag counts as off until saveAutoUpdateParam runs.
		return SharedReferencesUtil.getInstance(context).getIntParams(AUTO_UPDATE_VER_KEY, 0);
	}

	public static void clearAutoUpdateParam(Context context) {
		SharedReferencesUtil.getInstance(context).saveParams(AUTO_UPDATE_VER_KEY, 0);
	}
}
