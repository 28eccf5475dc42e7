package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Toutiao AppLog ad service: logs what it is given. */
public class AppLog {
    static final String TAG = "AppLog";

    public static void setEnableLog(boolean enable) {
        Log.i(TAG, "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId " + config.appId + " channel " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
