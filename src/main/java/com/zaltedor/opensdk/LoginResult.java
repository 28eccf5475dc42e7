/*
 * The constructor fixes uid, channel id, token and app id; sign and times are set afterwards and
 * have no getters here, so only uid and token can be read back.
 */
package com.zaltedor.opensdk;

/**
 * A verified login, handed to each IYXSDKListener.onLoginResult.
 */
public class LoginResult {
	private String uid;
	private String channelId;
	private String token;
	private String appId;
	private String sign;
	private long times;

	public LoginResult(String uid, String channelId, String token, String appId) {
		this.uid = uid;
		this.channelId = channelId;
		this.token = token;
		this.appId = appId;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimes(long times) {
		this.times = times;
	}
}
