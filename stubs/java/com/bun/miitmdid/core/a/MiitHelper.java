package com.bun.miitmdid.core.a;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's helper (a device service that can't be had here): this device
 * gives no OAID, so every request reports failure.
 */
public class MiitHelper {
	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	public void getDeviceIds(Context context) {
		listener.OnIdsFail();
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);

		void OnIdsFail();
	}
}
