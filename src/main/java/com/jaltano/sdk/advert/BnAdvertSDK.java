/*
 * Declares the calls an ad reporter takes, from process start through login, purchase, role
 * changes and the activity lifecycle; AdvertSDK forwards its own create, init and buy calls to one
 * implementation of it.
 */
package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;

import com.jaltano.sdk.advert.entity.AdvertEntity;

import java.util.HashMap;

/**
 * The ad events a reporter takes.
 */
public interface BnAdvertSDK {

    void create(Context context);

    void init(Context context);

    void startGame(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void setUid(AdvertEntity entity);

    void loginStart(Activity activity);

    void loginFinish(Activity activity, int timeout_last);

    void signUp(AdvertEntity entity);

    void logout();

    void buyStart(Activity activity);

    /**
     * Gets the whole entity; AdvertSDK hands it here before passing the buy part's fields, with
     * amount in fen, to each media reporter that is on.
     */
    void buy(AdvertEntity entity);

    void buyFinish(Activity activity);

    void exitGame(Activity activity);

    void openExitView(Activity activity, int view_last);

    void enterHome(Activity activity);

    void createRole(HashMap<String, Object> roleData);

    void updateRole(HashMap<String, Object> roleData);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
