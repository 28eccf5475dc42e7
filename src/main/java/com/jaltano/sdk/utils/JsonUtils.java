package com.jaltano.sdk.utils;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * The key's value as a string; "" when the key is absent or the content is null or no JSON.
	 */
	public static String getJsonDataValue(String json, String key) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has(key)) {
				return jsonObject.optString(key, "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
}
