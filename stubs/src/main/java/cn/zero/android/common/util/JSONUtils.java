// Stand-in for the common library's JSON helper: flattens a JSON object into a map of Strings (nested
// objects and arrays as their compact JSON text, null as "null"); bad or missing input gives an empty result.
package cn.zero.android.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtils {

	public static Map<String, String> parseKeyAndValueToMap(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException | NullPointerException e) {
			return new HashMap<String, String>();
		}
	}

	public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String jsonArray) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = array.optJSONObject(i);
				list.add(row == null ? new HashMap<String, String>() : toMap(row));
			}
		} catch (JSONException | NullPointerException e) {
			list.clear();
		}
		return list;
	}

	private static Map<String, String> toMap(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, object.isNull(key) ? "null" : object.getString(key));
		}
		return map;
	}
}
