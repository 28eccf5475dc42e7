/*
 * Static helpers that read device, network, app and memory facts from Android system services and
 * Build. Each call asks the system afresh and keeps no state. Several lookups that can fail give a
 * fallback instead of throwing: "" for telephony ids, the signature MD5 and the version name, 0
 * for the version code, and "NONE" when there is no network. getIMEI tries the IMEI, then the
 * Android id, then "unknown".
 */
package com.zaltedor.opensdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * What the SDK reports about the device and the app.
 */
public class DeviceUtil {
	/**
	 * The IMEI, else the Android id, else "unknown".
	 */
	public static String getIMEI(Context context) {
		// An empty result covers both a missing IMEI and a denied permission, since getRealIMEI
		// turns both into ""; only then is the Android id tried.
		String id = getRealIMEI(context);
		if (TextUtils.isEmpty(id)) {
			id = getAndroidId(context);
		}
		// The Android id can itself be null, so this last check covers that case too.
		return TextUtils.isEmpty(id) ? "unknown" : id;
	}

	/**
	 * The IMEI alone; "" when the device gives none or READ_PHONE_STATE is not granted.
	 */
	public static String getRealIMEI(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getIMSI(Context context) {
		try {
			// Unlike getRealIMEI, a null id from the system is returned as null; only a thrown
			// exception gives "".
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSIM(Context context) {
		try {
			// As in getIMSI, a null passes through and only an exception becomes "".
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The active network's type, e.g. "WIFI" or "MOBILE"; "NONE" without one.
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// getTypeName names the type even when the network is not connected; isNetWorkAvailable is
		// the check for a connection.
		return info == null ? "NONE" : info.getTypeName();
	}

	public static String getNetworkState(Context context) {
		return getNetType(context);
	}

	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getMobileOSLevel() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getMobileOS() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * Language and country joined by "_", e.g. "zh_CN".
	 */
	public static String getlanCountry(Context context) {
		Locale locale = Locale.getDefault();
		// Either part can be empty, so a locale without a country gives e.g. "en_".
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	public static String getCpuInfo() {
		return Build.HARDWARE;
	}

	/**
	 * The MD5 of the app's signing certificate as hex; "" when it cannot be read.
	 */
	public static String getSignMd5(Context context) {
		try {
			// Only the first signature is hashed; an empty signatures array makes the index throw,
			// and the catch turns that into "".
			byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
				// Each byte becomes two lowercase hex digits, e.g. -1 gives "ff" and 10 gives
				// "0a", so the result is 32 characters long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's memory, formatted like "1.50 GB". */
	public static String getTotalMemory(Context context) {
		return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
	}

	public static String getAvailMemory(Context context) {
		return Formatter.formatFileSize(context, memoryInfo(context).availMem);
	}

	/** The memory this app's VM uses now. */
	public static String getCurrAppUsageMemory(Context context) {
		Runtime runtime = Runtime.getRuntime();
		// The heap the VM has taken minus its free part; native memory is not counted.
		return Formatter.formatFileSize(context, runtime.totalMemory() - runtime.freeMemory());
	}

	/**
	 * Opens the system screen of this app's details, where the user grants permissions.
	 */
	public static void getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK lets a context that is not an activity, such as the application, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}
}
