/*
 * Builds a device label from the build's manufacturer and model, joined by one space.
 */
package com.jaltano.sdk.utils;

import android.os.Build;

public class DeviceInfoManager {

	private static final DeviceInfoManager instance = new DeviceInfoManager();

	public static DeviceInfoManager getInstance() {
		return instance;
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
