/*
 * Turns JSON array text into a list of maps, one map per object, with each of the object's keys
 * copied as a string.
 */
package com.bravara.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
	// JSON 数组 -> 每个对象一个 Map（值都取字符串）
	public static List<Map<String, String>> getInfoList2(String json) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// An empty array gives an empty list. Text that is not an array, or an element that is not
		// an object, throws JSONException to the caller.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Android's getString converts non-string values to text, so a nested object comes
				// back as its JSON text.
				map.put(key, object.getString(key));
			}
			list.add(map);
		}
		return list;
	}
}
