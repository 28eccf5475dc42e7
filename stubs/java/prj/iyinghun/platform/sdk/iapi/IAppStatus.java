package prj.iyinghun.platform.sdk.iapi;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.manager.InitConfig;

/** Stand-in for the channel SDK's interface of the calls a game makes. */
public interface IAppStatus {
    void init(Activity context, int orientation, boolean ratingCode, String version, ICallback callback);

    void init(Activity context, InitConfig config, ICallback callback);

    void login(Activity context, ICallback callback);

    void onLoginRsp(String loginRspData, ICallback callback);

    void onLoginRsp(String loginRspData, HashMap<String, Object> params, ICallback callback);

    void logout(Activity context, ICallback callback);

    void buy(Activity context, HashMap<String, Object> params, ICallback callback);

    void showGameSpirit(Activity context);

    void exit(Activity context, ICallback callback);

    void getUserInfo(Activity context, ICallback callback);

    void updateUserInfo(Activity context, HashMap<String, Object> params);

    void showRealName(Activity context, ICallback callback);

    void setOnRnListener(Activity context, ICallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    interface Permission {
        void onRequestRunPermission(Activity activity, List<String> permissions, ICallback callback);

        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    /** The game's data the SDK is told of. */
    interface Update {
        void onUploadCreateRole(Activity activity, HashMap<String, Object> params);

        void onLoginRoleInfo(Activity activity, HashMap<String, Object> params);

        void onUpdateRoleInfo(Activity activity, HashMap<String, Object> params);

        void onReportTaskEvent(Activity activity, String event, HashMap<String, Object> params);

        void onBuyItem(Activity activity, HashMap<String, Object> order, HashMap<String, Object> params);
    }
}
