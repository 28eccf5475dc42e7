/*
 * Process-wide singleton holding the dialogs registered with addDialog, so that
 * removeInternatDialog can cancel every one still showing at once.
 */
package com.zaltedor.opensdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class YXCache {

	private static YXCache instance;
	private List<Dialog> internatDialogs;// dialog队列

	private YXCache() {


	}

	public static YXCache getInstance() {
		if (instance == null) {
			synchronized (YXCache.class) {
				if (instance == null) {
					instance = new YXCache();
				}
			}

		}
		return instance;
	}

	public void removeInternatDialog() {
		if (internatDialogs == null)
			return;
		LogUtil.iT("SDKCache,dialog长度", internatDialogs.size());

		for (Dialog dialog : internatDialogs) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		}
		// Dropping the list clears the registry; the next addDialog starts a new one.
		internatDialogs = null;
	}

	public void addDialog(Dialog dialog) {
		if (internatDialogs == null)
			internatDialogs = new ArrayList<Dialog>();
		internatDialogs.add(dialog);
	}
}
