package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class JsonParse {

	/**
	 * One instance is created when the class loads, and every caller shares it and its single
	 * Gson.
	 */
	private static JsonParse jsonParse = new JsonParse();

	private Gson gson = new Gson();

	public static JsonParse getJsonParse() {
		return jsonParse;
	}

	/**
	 * Each element of a JSON array text as a beanClass bean (fields named as the JSON keys); null
	 * when the text is not a JSON array of such objects.
	 */
	public <T> ArrayList<T> parseWebDataToList(String jsonArrayText, Class<? extends T> beanClass) {
		try {
			// Text that is valid JSON but not an array throws IllegalStateException here.
			// Malformed text throws a JsonParseException. Both are caught below.
			JsonArray array = JsonParser.parseString(jsonArrayText).getAsJsonArray();
			ArrayList<T> list = new ArrayList<T>();
			for (JsonElement element : array) {
				list.add(gson.fromJson(element, beanClass));
			}
			return list;
		} catch (JsonParseException | IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}
}
