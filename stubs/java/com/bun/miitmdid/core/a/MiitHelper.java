package com.bun.miitmdid.core.a;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Stand-in for the MSA OAID SDK's helper (a device service that can't be had here): it asks the
 * identifier SDK stand-in, and reports the device's OAID, or failure when the device gives none.
 */
public class MiitHelper {
	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	public void getDeviceIds(Context context) {
		MdidSdkHelper.InitSdk(context, false, (IIdentifierListener) (isSupport, supplier) -> {
			if (isSupport) {
				listener.OnIdsAvalid(supplier.getOAID());
			} else {
				listener.OnIdsFail();
			}
		});
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);

		void OnIdsFail();
	}
}
