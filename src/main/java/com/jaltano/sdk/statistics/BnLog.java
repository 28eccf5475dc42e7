package com.jaltano.sdk.statistics;

import android.util.Log;

/**
 * The platform's log lines, under the "BN_DEBUG" tag that SdkManager also writes to.
 */
public class BnLog {

	public static void easyLog(String tag, String msg) {
		Log.v("BN_DEBUG", "[" + tag + "] " + msg);
	}

	public static void easyErrorLog(String tag, String msg) {
		Log.e("BN_DEBUG", "[" + tag + "] " + msg);
	}
}
