package com.jaltano.sdk;

import android.app.Activity;

import java.util.HashMap;

import prj.iyinghun.platform.sdk.YH_Platform;

/**
 * Stand-in for the platform's own channel SDK, used by channels other than the platform's: it
 * answers as the YH_Platform stand-in does (same codes, same test hooks on its own instance), and
 * gives the orientation it was started with and the app's ids.
 */
public class BnChannelSDK extends YH_Platform {
    private static final BnChannelSDK instance = new BnChannelSDK();

    private BnChannelSDK() {
        super("BnChannelSDK");
    }

    public static BnChannelSDK getInstance() {
        return instance;
    }

    public int getOrientation() {
        return orientation;
    }

    public HashMap<String, String> getAppInfos(Activity activity) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("game_id", getGameID());
        infos.put("channel_id", getChannelID());
        infos.put("app_id", getAppID());
        return infos;
    }
}
