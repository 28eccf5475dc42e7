package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's loader (a device service that can't be had here): there is no
 * native library to load, so it does nothing.
 */
public class JLibrary {
	public static void InitEntry(Context context) {
	}
}
