/*
 * Each method only writes an info log and sends nothing; init ignores the context and key.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the Baidu action ad service: logs what it is given. */
public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void setActivateInterval(Context context, int interval) {
        Log.i(TAG, "setActivateInterval " + interval);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject data) {
        Log.i(TAG, "logAction " + action + " " + data);
    }
}
