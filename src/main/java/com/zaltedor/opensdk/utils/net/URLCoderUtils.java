package com.zaltedor.opensdk.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCoderUtils {
	/**
	 * The value URL-encoded as UTF-8, for a query parameter.
	 */
	public static String toURLEncoded(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
