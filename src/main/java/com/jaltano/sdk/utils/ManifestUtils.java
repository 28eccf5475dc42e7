package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data; "" when the key is absent.
 */
public class ManifestUtils {

	public static String get(String metaKey) {
		return get(SdkManager.getInstance().getAppContext(), metaKey);
	}

	public static String get(Context context, String metaKey) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// aapt stores a numeric value as a number, so it is read as an Object.
			Object value = metaData == null ? null : metaData.get(metaKey);
			return value == null ? "" : String.valueOf(value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
}
