/*
 * Turns home-page JSON responses into HomeEntity objects. Both parsers check the top-level status
 * with HttpRequestHelper.success and walk the data array. For each item, its numeric key picks in
 * homeDataPacket which model class JsonParse builds the nested data into. defaultParse returns a
 * flat list. AdvRotationParse returns a map holding a slide list and a home list that ends in a
 * marker entry.
 */
package net.dravator.temp.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeListParse {

	/**
	 * Returns null when the status check fails, when the data array is empty, or when parsing
	 * throws before the list is made. An exception inside the loop returns the entries added
	 * before it, because the catch leaves the list in place.
	 */
	public static ArrayList<Object> defaultParse(String json) {
		ArrayList<Object> alObjects = null;
		try {
			JSONObject jsonObjectParent = new JSONObject(json);
			String status = jsonObjectParent.getString("status");
			if (HttpRequestHelper.success(status)) {
				JSONArray jsonArray = new JSONArray("" + jsonObjectParent.get("data"));
				int len = jsonArray.length();
				if (len > 0) {
					alObjects = new ArrayList<Object>();
					for (int i = 0; i < len; i++) {
						HomeEntity homeEntity = new HomeEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String key = "" + jsonObject.get("key");
						// A blank key becomes 0, which matches no branch in homeDataPacket, so the
						// item is dropped; a non-numeric key makes parseInt throw and ends the
						// loop.
						if (TextUtils.isEmpty(key)) {
							key = "0";
						}
						int attribute = Integer.parseInt(key);
						String data = "" + jsonObject.get("data");
						homeDataPacket(alObjects, homeEntity, attribute, data);
					}
				}
			}
		} catch (Exception e) {
			Log.v("DEG", "首页解析数据出错");
			e.printStackTrace();
		}
		return alObjects;
	}
	
	
	// 50003: slides, 50001: news, 50002: videos
	public static void homeDataPacket(ArrayList<Object> alObjects, HomeEntity homeEntity, int attribute, String data) {
		// A key outside 50001 to 50003 adds nothing, leaving homeEntity unused.
		if (50003 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> advs = JsonParse.getJsonParse().parseWebDataToList(data, ShowLinkedModel.class);
			homeEntity.setData(advs);
			alObjects.add(homeEntity);
		} else if (50001 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> news = JsonParse.getJsonParse().parseWebDataToList(data, NewsModel.class);
			homeEntity.setData(news);
			alObjects.add(homeEntity);
		} else if (50002 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> videos = JsonParse.getJsonParse().parseWebDataToList(data, VideoModel.class);
			homeEntity.setData(videos);
			alObjects.add(homeEntity);
		}
	}

	public static Object AdvRotationParse(String json) {
		// Stays an empty map, not null, when the status fails or data is empty; only an exception
		// turns the result into null.
		Map<String, Object> alMaps = new HashMap<String, Object>();
		try {
			JSONObject jsonObjectParent = new JSONObject(json);
			String status = jsonObjectParent.getString("status");
			if (HttpRequestHelper.success(status)) {
				JSONArray jsonArray = new JSONArray("" + jsonObjectParent.get("data"));
				int len = jsonArray.length();
				if (len > 0) {
					// One list is shared by every IndexList item in the array, so a second
					// IndexList group appends to the first and adds another 50006 entry.
					ArrayList<Object> alObjects = new ArrayList<Object>();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String key = "" + jsonObject.get("key");
						if (key.equals("IndexFlash")) {
							String data = "" + jsonObject.get("data");
							ArrayList<Object> advs = JsonParse.getJsonParse().parseWebDataToList(data, ShowLinkedModel.class);
							if (alMaps.containsKey("IndexFlash")) {
								alMaps.remove("IndexFlash");
							}
							alMaps.put("IndexFlash", advs);
						} else if (key.equals("IndexList")) {
							JSONArray jsonArray2 = new JSONArray("" + jsonObject.get("data"));
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
								String key2 = "" + jsonObject2.get("key");
								if (TextUtils.isEmpty(key2)) {
									key2 = "0";
								}
								int attribute = Integer.parseInt(key2);
								String data = "" + jsonObject2.get("data");
								HomeEntity homeEntity = new HomeEntity();
								homeDataPacket(alObjects, homeEntity, attribute, data);
							}
							// trailing bottom entry of the list
							HomeEntity homeEntity = new HomeEntity();
							// Example: an IndexList with keys 50001 and 99 yields a HomeEntity
							// with key 50001 followed by one with key 50006.
							homeEntity.setKey(50006);
							alObjects.add(homeEntity);
							if (alMaps.containsKey("IndexList")) {
								alMaps.remove("IndexList");
							}
							alMaps.put("IndexList", alObjects);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.v("DEG", "首页解析数据出错");
			e.printStackTrace();
			alMaps = null;
		}
		return alMaps;
	}
}
