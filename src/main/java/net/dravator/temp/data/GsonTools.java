package net.dravator.temp.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonTools {

	private static Gson gson = new Gson();

	/**
	 * The JSON text as a cls bean; null when the text is empty or does not fit cls.
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		// Null and empty text give null without calling Gson.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
