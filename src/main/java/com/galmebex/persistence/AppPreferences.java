package com.galmebex.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the GCM registration id under "regId" and the quiz "session".
 */
public class AppPreferences {

	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("app_preferences",
				Context.MODE_PRIVATE);
	}

	public static AppPreferences getAppPreferences(Context context) {
		return new AppPreferences(context);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
}
