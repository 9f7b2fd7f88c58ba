package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file; SharedPreferencesDao and the screens read and write it by key.
 */
public class SharedPreferencesBase {

	public static final String SHARE_XML_NAME = "app_preferences";

	private SharedPreferences sharedPreferences;

	private SharedPreferencesBase(Context context) {
		// MODE_PRIVATE keeps the file readable by this app only.
		sharedPreferences = context.getSharedPreferences(SHARE_XML_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A wrapper over the file of this context's application (Android keeps the file loaded, so
	 * this is cheap).
	 */
	public static SharedPreferencesBase getInstance(Context context) {
		// The application context is used so that a wrapper held longer than an activity does not
		// keep that activity alive.
		return new SharedPreferencesBase(context.getApplicationContext());
	}

	public void saveParams(String key, int value) {
		// commit writes to disk synchronously on the calling thread. Each save is its own edit and
		// its own write.
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public void saveParams(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}

	public void saveParams(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * -1 when unset.
	 */
	public int getIntParams(String key) {
		// A stored -1 cannot be told apart from an unset key. Use the overload with a default when
		// -1 is a real value.
		return sharedPreferences.getInt(key, -1);
	}

	public int getIntParams(String key, int defalutVal) {
		return sharedPreferences.getInt(key, defalutVal);
	}

	/**
	 * "" when unset.
	 */
	public String getStrParams(String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getStrParams(String key, String defalutVal) {
		return sharedPreferences.getString(key, defalutVal);
	}

	public boolean getBooleanParams(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public boolean getBooleanParams(String key, boolean defalutVal) {
		return sharedPreferences.getBoolean(key, defalutVal);
	}
}
