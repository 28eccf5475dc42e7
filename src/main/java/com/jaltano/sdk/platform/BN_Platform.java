/*
 * Routes each SDK call from the game to one of two backends, YH_Platform or BnChannelSDK, through
 * one shared instance. Each method asks SdkManager on every call: if isFx is true the call goes to
 * YH_Platform; otherwise it goes to BnChannelSDK when isChannelBn is false and to YH_Platform when
 * isChannelBn is true. BnChannelSDK is therefore reached only when both flags are false. onCreate
 * is the only method with setup of its own: it calls SdkManager.create and AdvertSDK.init and only
 * then routes. Every method catches Throwable and prints the trace, and the getters then return a
 * fixed default instead of failing.
 */
package com.jaltano.sdk.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jaltano.sdk.BnChannelSDK;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;

import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.YH_Platform;
import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.InitConfig;

/**
 * 中台对SDK的包装，统一分发调用
 * <BR>分发包或冰鸟渠道：调用 YH_Platform
 * <BR>其他渠道：调用 BnChannelSDK
 * <BR>
 */
@SuppressLint("InlinedApi")
public class BN_Platform implements IAppStatus, IAppStatus.Permission, IAppStatus.Update {

    /**
     * Built when the class is loaded, before any caller asks for it; getInstance always hands out
     * this same object, so every method below shares the one routing point.
     */
    private static final BN_Platform instance = new BN_Platform();
    /** 横屏[6] */
    public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /** 传感 [4] */
    public static final int SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    /** 竖屏[7] */
    public static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    public static BN_Platform getInstance() {
        return instance;
    }

    /**
     * Routing table, traced: isFx=true sends the call to YH_Platform whatever isChannelBn says;
     * isFx=false with isChannelBn=false sends it to BnChannelSDK; isFx=false with isChannelBn=true
     * sends it to YH_Platform. All arguments, the callback included, are passed on untouched.
     */
    @Override
    public void init(Activity context, int orientation, boolean ratingCode, String version, ICallback callback) {
        try {
            // isFx is tested first, so it overrides isChannelBn; swapping the two tests would send
            // an fx build with isChannelBn false to BnChannelSDK instead.
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().init(context, orientation, ratingCode, version, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().init(context, orientation, ratingCode, version, callback);
            }else{
                YH_Platform.getInstance().init(context, orientation, ratingCode, version, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three-way routing as the other init, with the InitConfig object handed over as is
     * rather than split into separate arguments.
     */
    @Override
    public void init(Activity context, InitConfig config, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().init(context, config, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().init(context, config, callback);
            }else{
                YH_Platform.getInstance().init(context, config, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Login is only forwarded; the result reaches the game solely through whatever the chosen
     * backend does with the callback.
     */
    @Override
    public void login(Activity context, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().login(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().login(context, callback);
            }else{
                YH_Platform.getInstance().login(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for the three-argument form: params becomes null, so the chosen backend receives a
     * null map rather than an empty one.
     */
    @Override
    public void onLoginRsp(String loginRspData, ICallback callback) {
        try {
            onLoginRsp(loginRspData, null, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives both the shorthand path with null params and direct calls with a map; either one
     * goes on to the backend unchanged.
     */
    @Override
    public void onLoginRsp(String loginRspData,HashMap<String, Object> params, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onLoginRsp(loginRspData, params, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onLoginRsp(loginRspData, params, callback);
            }else{
                YH_Platform.getInstance().onLoginRsp(loginRspData, params, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout follows the same routing, so it reaches the backend that handled login only while the
     * SdkManager flags stay the same between the two calls.
     */
    @Override
    public void logout(Activity context, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().logout(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().logout(context, callback);
            }else{
                YH_Platform.getInstance().logout(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The pParams map object itself goes to the backend, so anything the backend writes into it is
     * visible to the caller afterwards.
     */
    @Override
    public void buy(Activity context, HashMap<String, Object> pParams, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().buy(context, pParams, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().buy(context, pParams, callback);
            }else{
                YH_Platform.getInstance().buy(context, pParams, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No callback here; if the backend throws, the only trace is the printed stack.
     */
    @Override
    public void showGameSpirit(Activity context) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().showGameSpirit(context);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().showGameSpirit(context);
            }else{
                YH_Platform.getInstance().showGameSpirit(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit is routed like every other call; a failing backend leaves the callback uncalled, as in
     * init.
     */
    @Override
    public void exit(Activity context, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().exit(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().exit(context, callback);
            }else{
                YH_Platform.getInstance().exit(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The test is written as isChannelBn rather than its negation, but the mapping matches the
     * void methods: fx or Bn goes to YH_Platform, and only the remaining case asks BnChannelSDK.
     */
    public String getGameID() {
        try {
            if(SdkManager.getInstance().isFx()){
                return YH_Platform.getInstance().getGameID();
            }else if(SdkManager.getInstance().isChannelBn()){
                return YH_Platform.getInstance().getGameID();
            }else{
                return BnChannelSDK.getInstance().getGameID();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Each branch returns, so this line runs only after a throwable was caught; a failure then
        // looks the same to the caller as an empty ID.
        return "";
    }
    /**
     * Same routing and same empty-string fallback as getGameID.
     */
    public String getChannelID() {
        try {
            if(SdkManager.getInstance().isFx()){
                return YH_Platform.getInstance().getChannelID();
            }else if(SdkManager.getInstance().isChannelBn()){
                return YH_Platform.getInstance().getChannelID();
            }else{
                return BnChannelSDK.getInstance().getChannelID();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same routing and same empty-string fallback as getGameID.
     */
    public String getAppID() {
        try {
            if(SdkManager.getInstance().isFx()){
                return YH_Platform.getInstance().getAppID();
            }else if(SdkManager.getInstance().isChannelBn()){
                return YH_Platform.getInstance().getAppID();
            }else{
                return BnChannelSDK.getInstance().getAppID();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fx and Bn builds always get LANDSCAPE (6) without asking YH_Platform; only the remaining
     * channel asks BnChannelSDK. If that call throws, the result is also 6, so a caller cannot
     * tell a failure from a real landscape answer.
     */
    public int getOrientation(){
        try {
            if(SdkManager.getInstance().isFx()){
                return BN_Platform.LANDSCAPE;
            }else if(SdkManager.getInstance().isChannelBn()){
                return BN_Platform.LANDSCAPE;
            }else{
                return BnChannelSDK.getInstance().getOrientation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return BN_Platform.LANDSCAPE;
    }

    /**
     * User info comes back only through the callback; this method returns nothing of its own.
     */
    @Override
    public void getUserInfo(Activity context, ICallback callback) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().getUserInfo(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().getUserInfo(context, callback);
            }else{
                YH_Platform.getInstance().getUserInfo(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: no callback, and failures are only printed.
     */
    @Override
    public void updateUserInfo(Activity context, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().updateUserInfo(context, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().updateUserInfo(context, params);
            }else{
                YH_Platform.getInstance().updateUserInfo(context, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The real-name flow is routed like login, and any result goes through the callback.
     */
    @Override
    public void showRealName(Activity context, ICallback callback){
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().showRealName(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().showRealName(context, callback);
            }else{
                YH_Platform.getInstance().showRealName(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    /**
     * Registers the listener only on the backend picked at this moment; if the flags change later,
     * the other backend never gets it.
     */
    @Override
    public void setOnRnListener(Activity context, ICallback callback){
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().setOnRnListener(context, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().setOnRnListener(context, callback);
            }else{
                YH_Platform.getInstance().setOnRnListener(context, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The guard compares references with !=, so setup is skipped only when applicationContext
     * already holds this very application object. The block stores the activity in initContext but
     * leaves applicationContext as it is.
     */
    @Override
    public void onCreate(Activity activity) {
        try {
            // Starts the platform once in the application: settings are read through the activity,
            // then the ad reporters start. A later onCreate only forwards to the channel SDK.
            if (BnSdkStateManager.getInstance().applicationContext != activity.getApplicationContext()) {
                BnSdkStateManager.getInstance().initContext = activity;
                // SdkManager.create runs before the routing below reads SdkManager flags, so the
                // first onCreate routes only after this setup.
                SdkManager.create(activity.getApplicationContext());
                // AdvertSDK.init receives the activity itself, not the application context passed
                // to SdkManager.create.
                AdvertSDK.getInstance().init(activity);
            }
            // Routing always happens, whether or not the setup block ran above.
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onCreate(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onCreate(activity);
            }else{
                YH_Platform.getInstance().onCreate(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle forwards from here on do no setup of their own. Each one reads the SdkManager
     * flags again, so a change in those flags between calls would send later events to the other
     * backend.
     */
    @Override
    public void onStart(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onStart(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onStart(activity);
            }else{
                YH_Platform.getInstance().onStart(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded like onStart.
     */
    @Override
    public void onRestart(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onRestart(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onRestart(activity);
            }else{
                YH_Platform.getInstance().onRestart(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded like onStart.
     */
    @Override
    public void onPause(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onPause(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onPause(activity);
            }else{
                YH_Platform.getInstance().onPause(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded like onStart.
     */
    @Override
    public void onResume(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onResume(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onResume(activity);
            }else{
                YH_Platform.getInstance().onResume(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded like onStart.
     */
    @Override
    public void onStop(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onStop(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onStop(activity);
            }else{
                YH_Platform.getInstance().onStop(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded like onStart, and nothing is reset here: initContext and the singleton keep their
     * values after destroy.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onDestroy(activity);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onDestroy(activity);
            }else{
                YH_Platform.getInstance().onDestroy(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent object is passed on unchanged to whichever backend is chosen.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onNewIntent(activity, intent);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onNewIntent(activity, intent);
            }else{
                YH_Platform.getInstance().onNewIntent(activity, intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hasFocus is passed through as is, with no filtering of repeated values.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onWindowFocusChanged(activity, hasFocus);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
            }else{
                YH_Platform.getInstance().onWindowFocusChanged(activity, hasFocus);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode, resultCode and data reach the backend untouched, so request codes must not
     * clash with others the chosen backend uses.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }else{
                YH_Platform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Role creation report, routed like the other reports; the params map is the caller's own
     * object.
     */
    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onUploadCreateRole(activity, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onUploadCreateRole(activity, params);
            }else{
                YH_Platform.getInstance().onUploadCreateRole(activity, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Role login report, with the same routing and the same pass-through of the map.
     */
    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onLoginRoleInfo(activity, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onLoginRoleInfo(activity, params);
            }else{
                YH_Platform.getInstance().onLoginRoleInfo(activity, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Role update report, with the same routing and the same pass-through of the map.
     */
    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onUpdateRoleInfo(activity, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onUpdateRoleInfo(activity, params);
            }else{
                YH_Platform.getInstance().onUpdateRoleInfo(activity, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name and params travel together to one backend only; the other backend never hears
     * of the event.
     */
    @Override
    public void onReportTaskEvent(Activity activity, String event, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onReportTaskEvent(activity, event, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onReportTaskEvent(activity, event, params);
            }else{
                YH_Platform.getInstance().onReportTaskEvent(activity, event, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Both the order map and the params map are forwarded as the same objects the caller passed
     * in.
     */
    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> order, HashMap<String, Object> params) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onBuyItem(activity, order, params);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onBuyItem(activity, order, params);
            }else{
                YH_Platform.getInstance().onBuyItem(activity, order, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission list is handed to the backend as is; the outcome arrives only through the
     * callback.
     */
    @Override
    public void onRequestRunPermission(Activity activity, List<String> pPermissions, ICallback callback){
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onRequestRunPermission(activity, pPermissions, callback);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onRequestRunPermission(activity, pPermissions, callback);
            }else{
                YH_Platform.getInstance().onRequestRunPermission(activity, pPermissions, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The permissions and grantResults arrays are passed through with their indexes still paired,
     * so the backend can match each result to its permission.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            if(SdkManager.getInstance().isFx()){
                YH_Platform.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }else if (!SdkManager.getInstance().isChannelBn()){
                BnChannelSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }else{
                YH_Platform.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Fx and Bn builds get a new empty map on each call, as does any failure, so callers may
     * change the result without side effects. Only the remaining channel returns BnChannelSDK's
     * own map, and that is whatever object it gives back.
     */
    public HashMap<String, String> getAppInfos(Activity activity) {

        try {
            if(SdkManager.getInstance().isFx()){
                return new HashMap<>();
            }else if (SdkManager.getInstance().isChannelBn()){
                return new HashMap<>();
            }else{
                return BnChannelSDK.getInstance().getAppInfos(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

}
