package com.zaltedor.opensdk.utils;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log at info level.
 */
public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void iT(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
