package com.zaltedor.opensdk;

import org.json.JSONObject;

/**
 * The SDK params of the channel config. A missing key gives null, or Integer.MIN_VALUE from getInt,
 * which also stands for a value that is not a number.
 */
public class SDKParams {
	private final JSONObject values;

	public SDKParams() {
		this(new JSONObject());
	}

	public SDKParams(JSONObject values) {
		this.values = values;
	}

	public boolean contains(String key) {
		return values.has(key);
	}

	public int getInt(String key) {
		return values.optInt(key, Integer.MIN_VALUE);
	}

	public String getString(String key) {
		return values.has(key) ? values.optString(key) : null;
	}

	public Boolean getBoolean(String key) {
		return values.has(key) ? values.optBoolean(key) : null;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
