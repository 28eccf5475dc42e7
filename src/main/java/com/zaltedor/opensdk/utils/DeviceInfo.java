/*
 * Lazily fetches device and app details on first request and keeps them in static fields for the
 * rest of the process. Getters that need a Context take the application from YXSDK.getInstance()
 * at their first fetch, so YXSDK must be able to supply it by then.
 */
package com.zaltedor.opensdk.utils;

import android.provider.Settings;

import com.zaltedor.opensdk.YXSDK;

public class DeviceInfo {
    /**
     * 0 marks the version code as not yet read, so a real code of 0 is fetched again on every
     * call.
     */
    private static int version_code = 0;
    /**
     * For the string fields, null means not yet fetched; a getter whose source returns null asks
     * again on the next call.
     */
    private static String iccid;
    private static String imei;
    private static String android_id;
    private static String imsi;
    private static String net_type;

    private static String version_name;

    private static String phone_model;

    private static String os_version;

    private static String os_version_name;

    private static String lang;

    private static String cpu_info;

    private static String sign_md5;

    public static String getIccid() {
        if (iccid == null) {
            iccid = DeviceUtil.getSIM(YXSDK.getInstance().getApplication());
        }
        return iccid;
    }

    public static String getImei() {
        // The IMEI is also re-read while the cached value is "unknown", so a later call can pick
        // up a value that was unavailable earlier.
        if (imei == null || "unknown".equals(imei)) {
            imei = DeviceUtil.getIMEI(YXSDK.getInstance().getApplication());
        }
        return imei;
    }

    public static String getAndroid_id() {
        if (android_id == null) {
            android_id = Settings.Secure.getString(YXSDK.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return android_id;
    }

    public static String getImsi() {
        if (imsi == null) {
            imsi = DeviceUtil.getIMSI(YXSDK.getInstance().getApplication());
        }
        return imsi;
    }

    public static String getNet_type() {
        if (net_type == null) {
            net_type = DeviceUtil.getNetType(YXSDK.getInstance().getApplication());
        }
        return net_type;
    }

    public static String getVersion_name() {
        if (version_name == null) {
            version_name = DeviceUtil.getVersionName(YXSDK.getInstance().getApplication());
        }
        return version_name;
    }

    public static int getVersion_code() {
        if (version_code == 0) {
            version_code = DeviceUtil.getVersionCode(YXSDK.getInstance().getApplication());
        }
        return version_code;
    }

    public static String getPhone_model() {
        if (phone_model == null) {
            // Model, OS level, OS name and CPU info are read without a Context, so these getters
            // do not touch YXSDK.
            phone_model = DeviceUtil.getMobileModel();
        }
        return phone_model;
    }

    public static String getOs_version() {
        if (os_version == null) {
            os_version = DeviceUtil.getMobileOSLevel();
        }
        return os_version;
    }
    public static String getOs_version_name() {
        if (os_version_name == null) {
            os_version_name = DeviceUtil.getMobileOS();
        }
        return os_version_name;
    }
    public static String getLang() {
        if (lang == null) {
            lang = DeviceUtil.getlanCountry(YXSDK.getInstance().getApplication());
        }
        return lang;
    }

    public static String getCpu_info() {
        if (cpu_info == null) {
            cpu_info = DeviceUtil.getCpuInfo();
        }
        return cpu_info;
    }

    public static String getSign_md5() {
        if (sign_md5 == null) {
            sign_md5 = DeviceUtil.getSignMd5(YXSDK.getInstance().getApplication());
        }
        return sign_md5;
    }
}
