package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Kuaishou ad service: logs what it is given. */
public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " channel " + config.channel
                + " oaid " + config.oaidProxy.getOAID());
    }

    public static void onRegister() {
        Log.i(TAG, "register");
    }

    public static void onPay(int amount) {
        Log.i(TAG, "pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "create role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "upgrade role " + level);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "page resume " + activity.getLocalClassName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "page pause " + activity.getLocalClassName());
    }
}
