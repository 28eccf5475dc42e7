package com.bytedance.applog;

import android.util.Log;

/** Stand-in for Toutiao AppLog's game events: logs each event. */
public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "login " + method + " " + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        Log.i(AppLog.TAG, "purchase " + type + " " + name + " " + id + " x" + num + " " + channel + " " + currency
                + amount + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "create role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "update level " + level);
    }
}
