package prj.iyinghun.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.IAppStatus;
import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.InitConfig;

/**
 * Stand-in for the channel's sign-in and billing SDK. It shows no screen: it logs each call and
 * answers on the main looper after the call, with the SDK's codes: permissions 66 (67 denied),
 * init 64 (65 without an activity), login 0 with the account's uid and a new sid, login check 7
 * (8 for an empty response), logout 21, exit 27, buy 33 (unpaid). Ids are the manifest's
 * YH_GAME_ID, YH_CHANNEL_ID and YH_APP_ID.
 * Test hooks, standing for what a user does in the SDK's screens: failNextInit() (the next init
 * answers 65), cancelNextLogin() (the next login answers 2), switchAccount(true / false) (the last
 * login callback gets 5 with a new account, or 6), setPaid(true) (buy answers 32 until set back).
 */
public class YH_Platform implements IAppStatus, IAppStatus.Permission, IAppStatus.Update {
    private static final YH_Platform instance = new YH_Platform("YH_Platform");
    private static final int PERMISSION_REQUEST = 6601;
    protected final String tag;
    protected Activity activity;
    protected int orientation;
    private ICallback loginCallback, permissionCallback;
    private boolean failNextInit, cancelNextLogin, paid;
    private String uid;

    protected YH_Platform(String tag) {
        this.tag = tag;
    }

    public static YH_Platform getInstance() {
        return instance;
    }

    public void failNextInit() {
        failNextInit = true;
    }

    public void cancelNextLogin() {
        cancelNextLogin = true;
    }

    public void switchAccount(boolean success) {
        if (success) {
            uid = null;
        }
        answer(loginCallback, success ? 5 : 6, success ? account() : new JSONObject());
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    protected void log(String call) {
        Log.i(tag, call);
    }

    private void answer(ICallback callback, int code, JSONObject data) {
        log("answers " + code + " " + data);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(code, data));
    }

    private JSONObject account() {
        if (uid == null) {
            uid = UUID.randomUUID().toString().substring(0, 8);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid).put("sid", UUID.randomUUID().toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String meta(Context context, String key) {
        try {
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public void init(Activity context, int orientation, boolean ratingCode, String version, ICallback callback) {
        log("init orientation " + orientation + " version " + version);
        this.activity = context;
        this.orientation = orientation;
        answer(callback, context == null || failNextInit ? 65 : 64, new JSONObject());
        failNextInit = false;
    }

    @Override
    public void init(Activity context, InitConfig config, ICallback callback) {
        init(context, config.orientation, false, "", callback);
    }

    @Override
    public void login(Activity context, ICallback callback) {
        log("login");
        loginCallback = callback;
        answer(callback, cancelNextLogin ? 2 : 0, cancelNextLogin ? new JSONObject() : account());
        cancelNextLogin = false;
    }

    @Override
    public void onLoginRsp(String loginRspData, ICallback callback) {
        onLoginRsp(loginRspData, null, callback);
    }

    @Override
    public void onLoginRsp(String loginRspData, HashMap<String, Object> params, ICallback callback) {
        log("onLoginRsp " + loginRspData + " " + params);
        answer(callback, TextUtils.isEmpty(loginRspData) ? 8 : 7, new JSONObject());
    }

    @Override
    public void logout(Activity context, ICallback callback) {
        log("logout");
        answer(callback, 21, new JSONObject());
    }

    @Override
    public void buy(Activity context, HashMap<String, Object> params, ICallback callback) {
        log("buy " + params);
        JSONObject data = new JSONObject();
        try {
            data.put("cp_order_id", params.get("cp_order_id"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        answer(callback, paid && params.get("cp_order_id") != null ? 32 : 33, data);
    }

    @Override
    public void showGameSpirit(Activity context) {
        log("showGameSpirit");
    }

    @Override
    public void exit(Activity context, ICallback callback) {
        log("exit");
        answer(callback, 27, new JSONObject());
    }

    public String getGameID() {
        return activity == null ? "" : meta(activity, "YH_GAME_ID");
    }

    public String getChannelID() {
        return activity == null ? "" : meta(activity, "YH_CHANNEL_ID");
    }

    public String getAppID() {
        return activity == null ? "" : meta(activity, "YH_APP_ID");
    }

    /**
     * The callback is never called here, so code waiting for the user's info gets no answer; the
     * SDK's only way to hand back that info is this callback.
     */
    @Override
    public void getUserInfo(Activity context, ICallback callback) {
        log("getUserInfo");
    }

    @Override
    public void updateUserInfo(Activity context, HashMap<String, Object> params) {
        log("updateUserInfo " + params);
    }

    /**
     * No verification screen opens and the callback is never called here, so code waiting for the
     * user's real-name result gets no answer; the SDK reports that result through this callback.
     */
    @Override
    public void showRealName(Activity context, ICallback callback) {
        log("showRealName");
    }

    /**
     * The callback is not kept here, so no real-name event ever reaches it, while the SDK calls
     * the listener set here when such an event happens.
     */
    @Override
    public void setOnRnListener(Activity context, ICallback callback) {
        log("setOnRnListener");
    }

    @Override
    public void onCreate(Activity activity) {
        log("onCreate");
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        log("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        log("onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume");
    }

    @Override
    public void onStop(Activity activity) {
        log("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onUploadCreateRole(Activity activity, HashMap<String, Object> params) {
        log("onUploadCreateRole " + params);
    }

    @Override
    public void onLoginRoleInfo(Activity activity, HashMap<String, Object> params) {
        log("onLoginRoleInfo " + params);
    }

    @Override
    public void onUpdateRoleInfo(Activity activity, HashMap<String, Object> params) {
        log("onUpdateRoleInfo " + params);
    }

    @Override
    public void onReportTaskEvent(Activity activity, String event, HashMap<String, Object> params) {
        log("onReportTaskEvent " + event + " " + params);
    }

    @Override
    public void onBuyItem(Activity activity, HashMap<String, Object> order, HashMap<String, Object> params) {
        log("onBuyItem " + order + " " + params);
    }

    /**
     * Answers 66 at once when every permission is granted, else asks the user and answers from
     * onRequestPermissionsResult.
     */
    @Override
    public void onRequestRunPermission(Activity activity, List<String> permissions, ICallback callback) {
        log("onRequestRunPermission " + permissions);
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                activity.requestPermissions(permissions.toArray(new String[0]), PERMISSION_REQUEST);
                return;
            }
        }
        answer(callback, 66, new JSONObject());
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        int code = 66;
        for (int result : grantResults) {
            code = result == PackageManager.PERMISSION_GRANTED ? code : 67;
        }
        answer(permissionCallback, code, new JSONObject());
        permissionCallback = null;
    }
}
