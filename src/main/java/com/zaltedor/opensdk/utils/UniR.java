package com.zaltedor.opensdk.utils;

import android.content.Context;

import com.zaltedor.opensdk.YXSDK;

/**
 * Finds the SDK's resources by name in the app's package; 0 when there is none. The forms without
 * a Context use the application that YXSDK holds.
 */
public class UniR {
	public static int getLayoutId(String name) {
		return getLayoutId(YXSDK.getInstance().getApplication(), name);
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStringId(String name) {
		return getStringId(YXSDK.getInstance().getApplication(), name);
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getStyleId(String name) {
		return getStyleId(YXSDK.getInstance().getApplication(), name);
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getViewID(String name) {
		return getViewID(YXSDK.getInstance().getApplication(), name);
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
