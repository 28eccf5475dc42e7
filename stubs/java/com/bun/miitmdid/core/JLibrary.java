package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA identifier SDK's loader. This device has no identifier service, so there is
 * nothing to load.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
