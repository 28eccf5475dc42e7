/*
 * In init, picks one MiitApi implementation by probing which identifier SDK listener class is on
 * the class path, then starts it; getOaid reads through whichever was picked. Before init has
 * chosen one, getOaid gives "".
 */
package com.jaltano.sdk.utils;

import android.content.Context;

import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.oaid.MiitApi;
import com.jaltano.sdk.utils.oaid.MiitUtilsV1010;
import com.jaltano.sdk.utils.oaid.MiitUtilsV1013;
import com.jaltano.sdk.utils.oaid.MiitUtilsV1022;

/**
 * Reads the device identifiers (OAID) through the identifier SDK generation that the app ships,
 * newest first.
 */
public class BnMiitHelper {

	private static final BnMiitHelper instance = new BnMiitHelper();
	private MiitApi miitApi;

	public static BnMiitHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		try {
			if (has("com.bun.miitmdid.interfaces.IIdentifierListener")) {
				miitApi = MiitUtilsV1022.getInstance();
			} else if (has("com.bun.supplier.IIdentifierListener")) {
				miitApi = MiitUtilsV1013.getInstance();
			} else {
				miitApi = MiitUtilsV1010.getInstance();
			}
			// The init result code is only logged, not checked.
			miitApi.init(context, (code, data) -> BnLog.easyLog("BnMiitHelper", "init result " + code));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure to load the class, including a linkage error, counts as absent.
	 */
	private static boolean has(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public String getOaid() {
		return miitApi == null ? "" : miitApi.getOaid();
	}
}
