package com.zaltedor.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the channel config from the asset yx_sdk_config.json: its "params" are the SDK params and
 * its "plugins" map each plugin type to the class that implements it.
 */
public class PluginFactory {
	private static final String TAG = PluginFactory.class.getSimpleName();
	private static final String CONFIG_FILE = "yx_sdk_config.json";
	private static PluginFactory instance;

	private JSONObject params = new JSONObject();
	private JSONObject plugins = new JSONObject();

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		String config = SDKTools.getAssetConfigs(context, CONFIG_FILE);
		if (config == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(config);
			params = json.getJSONObject("params");
			plugins = json.getJSONObject("plugins");
		} catch (JSONException e) {
			LogUtil.iT(TAG, CONFIG_FILE + " unreadable: " + e);
		}
	}

	public SDKParams getSDKParams(Context context) {
		return new SDKParams(params);
	}

	/**
	 * The application's manifest meta-data, or null.
	 */
	public Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public boolean isSupportPlugin(int type) {
		return plugins.has(String.valueOf(type));
	}

	/**
	 * A new instance of the class configured for the type, built with the SDK's activity; null when
	 * the type is not configured or the class cannot be loaded or created.
	 */
	public Object initPlugin(int type) {
		String className = plugins.optString(String.valueOf(type), null);
		if (className == null) {
			return null;
		}
		try {
			return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(YXSDK.getInstance().getContext());
		} catch (Exception e) {
			LogUtil.iT(TAG, "plugin " + type + " " + className + " not loaded: " + e);
			return null;
		}
	}
}
