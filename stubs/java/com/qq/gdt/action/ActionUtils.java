package com.qq.gdt.action;

import android.util.Log;

/** Stand-in for GDT's game events: logs each event. */
public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "login " + method + " " + isSuccess);
    }

    public static void onCreateRole(String roleName) {
        Log.i(GDTAction.TAG, "create role " + roleName);
    }

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "update level " + level);
    }
}
