package com.zaltedor.opensdk;

import android.content.Context;

import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.CloseStreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads config text from the package's META-INF folder or its assets, and creates proxy
 * applications by class name.
 */
public class SDKTools {
	private static final String TAG = SDKTools.class.getSimpleName();

	/**
	 * The text of META-INF/name on the class path, or null. The context may be null.
	 */
	public static String get_META_INF_Configs(Context context, String name) {
		return read(SDKTools.class.getClassLoader().getResourceAsStream("META-INF/" + name));
	}

	/**
	 * The text of the asset fileName, or null when there is none.
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		try {
			return read(context.getAssets().open(fileName));
		} catch (IOException e) {
			LogUtil.iT(TAG, "no asset " + fileName);
			return null;
		}
	}

	/**
	 * A new instance of the named class, or null when it cannot be created.
	 */
	public static IApplicationListener newApplicationInstance(String className) {
		try {
			return (IApplicationListener) Class.forName(className).newInstance();
		} catch (Exception e) {
			LogUtil.iT(TAG, "cannot create " + className + ": " + e);
			return null;
		}
	}

	private static String read(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			CloseStreamUtils.close(in);
		}
	}
}
