package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.GismEvent;

/** Stand-in for the UC Gism ad service: logs what it is given. */
public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " channel " + config.channel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "launch app");
    }

    public static void onExitApp() {
        Log.i(TAG, "exit app");
    }

    public static void onEvent(GismEvent event) {
        Log.i(TAG, "event " + event);
    }
}
