/*
 * Sends a JSON object as a UTF-8 POST over HttpURLConnection and returns the reply text. Every
 * failure (a non-200 status, a timeout, a thrown exception) becomes an empty string, so callers
 * only need to check for "".
 */
package com.zaltedor.opensdk.utils.net;

import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.CloseStreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON object and returns the raw reply. Blocks, so it runs on worker threads only.
 */
public class YXHttpPostUtil2 {
	private static final String TAG = YXHttpPostUtil2.class.getSimpleName();

	/**
	 * The reply body; "" when the request fails or the status is not 200.
	 */
	public static String sendPost(String url, JSONObject body) {
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Both limits are 8000 ms: connecting and waiting for each read. Either one running
			// out throws into the catch below.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// Closing the output stream ends the body before getResponseCode waits for the
			// server's answer.
			CloseStreamUtils.close(out);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.iT(TAG, url + " status " + conn.getResponseCode());
				return "";
			}
			in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				reply.write(buffer, 0, n);
			}
			// The reply is decoded only once all of it is collected, so a multi-byte UTF-8
			// character split across two 4096-byte reads is still decoded whole.
			return reply.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.iT(TAG, url + " failed: " + e);
			return "";
		} finally {
			CloseStreamUtils.close(in);
		}
	}
}
