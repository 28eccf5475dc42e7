package com.jaltano.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.jaltano.sdk.statistics.BnLog;

/**
 * Error reports of the platform's parts; they go to the log.
 */
public class BnBugCrashUtils {

	public static void init(Context context) {
		BnLog.easyLog("BnBugCrashUtils", "init");
	}

	public static void uploadEvent(String title, String detail) {
		BnLog.easyErrorLog("BnBugCrashUtils", title + "\n" + detail);
	}

	public static String getErrorStack(Throwable e) {
		return Log.getStackTraceString(e);
	}
}
