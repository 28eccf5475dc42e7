package com.jaltano.sdk.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One row of the local account table; type "0" is a user name, "1" a phone account.
 */
public class SqlDataEntity {
	public String username;
	public String phone;
	public String password;
	public String type;
	public String token;
	public String time;
	public String md5password;

	/** For the log: the secrets are masked. */
	public String getJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("username", username).put("phone", phone).put("type", type).put("time", time)
					.put("password", TextUtils.isEmpty(password) ? "" : "***")
					.put("token", TextUtils.isEmpty(token) ? "" : "***");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
