// Stand-in for the app framework's application data: the logged-in user's info, kept in preferences so
// that it survives a restart.
package com.toocms.frame.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class UserData {
	private static UserData instance;
	private final Context app;
	private final SharedPreferences prefs;
	private Map<String, String> userInfo;

	private UserData(Context context) {
		app = context.getApplicationContext();
		prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo = new Gson().fromJson(prefs.getString("user_info", "{}"), new TypeToken<HashMap<String, String>>() {
		}.getType());
	}

	public static synchronized UserData get(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new UserData(context);
		}
		return instance;
	}

	public Map<String, String> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Map<String, String> info) {
		userInfo = info;
		prefs.edit().putString("user_info", new Gson().toJson(info)).commit();
	}
}
