package com.jaltano.sdk.model;

import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Request signature of the platform's server: the parameters sorted by key as key=value joined
 * by '&', the app's pay sign appended, MD5 of the whole.
 */
public class a_2 {

	public static String getSign(HashMap<String, Object> params) {
		StringBuilder text = new StringBuilder();
		for (java.util.Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return HashUtils.md5(text + SdkManager.getInstance().getSdkInfo().paySign);
	}
}
