/*
 * Hands each user call YXSDK makes to the shared BingNiaoOnlineSDK instance. Building this object
 * initializes the channel with YXSDK's SDK params, so it must exist before login, role reports,
 * exit or logout run.
 */
package com.yx.sdk;

import android.app.Activity;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.YXUserAdapter;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;

public class BingNiaoOnlineUser extends YXUserAdapter {
    /**
     * The activity passed here becomes the context for every later channel call.
     */
    public BingNiaoOnlineUser(Activity context) {
        BingNiaoOnlineSDK.getInstance().initSDK(context, YXSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        BingNiaoOnlineSDK.getInstance().login();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        BingNiaoOnlineSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit(ExitIAPListener exitIAPListener) {
        BingNiaoOnlineSDK.getInstance().exit(exitIAPListener);
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout() {
        BingNiaoOnlineSDK.getInstance().logout();
    }
}
