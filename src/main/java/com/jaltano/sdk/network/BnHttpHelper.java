/*
 * Sends a form-encoded POST on a new thread for each call and delivers the outcome on the main
 * looper through HttpCallBack, so the callback may touch the UI. The parameters go out URL-encoded
 * as UTF-8, in the map's iteration order.
 */
package com.jaltano.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the platform's server on a worker thread.
 */
public class BnHttpHelper {

	/**
	 * Used for both connecting and reading, in milliseconds, so each phase gives up after 15
	 * seconds.
	 */
	private static final int TIMEOUT = 15_000;

	public static class Builder {
		public BnHttpHelper build() {
			return new BnHttpHelper();
		}
	}

	/**
	 * HTTP 200 goes to onSuccess with the body; any other status or a failure goes to onError.
	 */
	public void doPost(final String url, final HashMap<String, Object> params, final HttpCallBack<Object> callBack) {
		new Thread(() -> {
			// Stays -1 when the request throws before any status arrives, which sends the result
			// to onError.
			int code = -1;
			String body = "";
			String message;
			try {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					// A null value passes through String.valueOf and is sent as the text null.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				code = connection.getResponseCode();
				message = connection.getResponseMessage();
				// Statuses of 400 and up read the error stream, which may be null; the loop's null
				// check then leaves the body empty.
				try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) > 0; ) {
						bytes.write(buffer, 0, n);
					}
					body = bytes.toString("UTF-8");
				}
				connection.disconnect();
			} catch (Throwable e) {
				// code keeps any status already read, so if reading the body then fails, the
				// callback gets that status, an empty body and the exception's message.
				message = String.valueOf(e.getMessage());
			}
			final int status = code;
			final String data = body, msg = message;
			new Handler(Looper.getMainLooper()).post(() -> {
				// Only exactly 200 counts as success; any other 2xx or 3xx status goes to onError.
				if (status == HttpURLConnection.HTTP_OK) {
					callBack.onSuccess(data, status, msg);
				} else {
					callBack.onError(data, status, msg);
				}
			});
		}).start();
	}
}
