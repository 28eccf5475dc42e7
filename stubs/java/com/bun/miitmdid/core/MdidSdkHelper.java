package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA identifier SDK's entry, one InitSdk per SDK generation. The device's ids
 * are those a test's own call to setDeviceIds gives it; without them it has no identifier service:
 * the listener hears "not supported" and InitSdk returns NOT_SUPPORTED.
 */
public class MdidSdkHelper {
    public static final int OK = 0, NOT_SUPPORTED = 1;
    private static String[] ids;

    public static void setDeviceIds(String oaid, String vaid, String aaid) {
        ids = oaid == null ? null : new String[]{oaid, vaid, aaid};
    }

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.miitmdid.supplier.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? NOT_SUPPORTED : OK;
    }

    public static int InitSdk(Context context, boolean isLog, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.supplier.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? NOT_SUPPORTED : OK;
    }

    public static int InitSdk(Context context, boolean isLog, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.miitmdid.interfaces.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? NOT_SUPPORTED : OK;
    }
}
