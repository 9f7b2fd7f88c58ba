/*
 * Keeps one lazily created instance over the private preferences file named by SHARE_XML_NAME,
 * with a reader and a single editor held in static fields that every instance method shares.
 * Callers go through getInstance first, since the fields stay null until it runs. Each save puts
 * one typed value and commits at once. The one-argument getters fall back to fixed defaults: an
 * empty string, -1 for int, false for boolean and 0 for long. The two-argument getters return the
 * caller's default instead.
 */
package net.dravator.temp.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 功能说明：share 工具类
 * 
 */
public class SharedReferencesUtil {

	public static final String SHARE_XML_NAME = "update_apk_xml";
	private static SharedReferencesUtil baseSharedPreferences;
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor sharedEdit;

	private SharedReferencesUtil() {
	}

	/**
	 * Creates the instance on the first call only and opens the preferences with that call's
	 * context; later calls return the same instance and do not use the context they pass.
	 */
	public static SharedReferencesUtil getInstance(Context context) {
		if (baseSharedPreferences == null) {
			baseSharedPreferences = new SharedReferencesUtil();
			sharedPreferences = context.getSharedPreferences(SHARE_XML_NAME,
					Context.MODE_PRIVATE);
			sharedEdit = sharedPreferences.edit();
		}

		return baseSharedPreferences;
	}

	/**
	 * 存入不同类型值
	 * 
	 * @param key
	 * @param value
	 */
	public void saveParams(String key, int value) {
		sharedEdit.putInt(key, value);
		// commit writes to storage synchronously, so the value is persisted by the time saveParams
		// returns.
		sharedEdit.commit();
	}

	public void saveParams(String key, String value) {
		sharedEdit.putString(key, value);
		sharedEdit.commit();
	}

	public void saveParams(String key, boolean value) {
		sharedEdit.putBoolean(key, value);
		sharedEdit.commit();
	}

	public void saveParams(String key, Long value) {
		sharedEdit.putLong(key, value);
		sharedEdit.commit();
	}

	public void clear() {
		sharedEdit.clear();
		sharedEdit.commit();
	}

	/**
	 * 获取String类型
	 * 
	 * @param key
	 * @return
	 */
	public String getStrParams(String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getStrParams(String key, String defalutVal) {
		return sharedPreferences.getString(key, defalutVal);
	}

	public int getIntParams(String key) {
		return sharedPreferences.getInt(key, -1);
	}

	public int getIntParams(String key, int defalutVal) {
		return sharedPreferences.getInt(key, defalutVal);
	}

	public boolean getBooleanParams(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public boolean getBooleanParams(String key, boolean defalutVal) {
		return sharedPreferences.getBoolean(key, defalutVal);
	}

	public Long getLongParams(String key) {
		return sharedPreferences.getLong(key, 0L);
	}

	public Long getLongParams(String key, Long defalutVal) {
		return sharedPreferences.getLong(key, defalutVal);
	}
}
