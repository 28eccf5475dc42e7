package com.zaltedor.opensdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Writes are committed at once, so they survive a process that is
 * killed right after.
 */
public class YXPreferencesHelper {
	private final SharedPreferences preferences;

	public YXPreferencesHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void removeKey(String key) {
		preferences.edit().remove(key).commit();
	}
}
