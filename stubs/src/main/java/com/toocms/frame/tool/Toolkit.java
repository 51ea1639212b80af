// Stand-in for the app framework's toolkit: a list of rows as a JSON array of objects.
package com.toocms.frame.tool;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class Toolkit {
	public static String getJson(List<Map<String, String>> rows) {
		return new Gson().toJson(rows);
	}
}
