package com.meldavia.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ansca.corona.CoronaActivity;
import com.meldavia.CoronaApplication;
import com.meldavia.channel.SDKExit;
import com.meldavia.channel.SDKInit;
import com.meldavia.util.ICallBackFunc;
import com.meldavia.util.LuaHelper;
import com.naef.jnlua.LuaState;
import com.zaltedor.opensdk.IYXSDKListener;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PayResult;
import com.zaltedor.opensdk.YXSDK;

/**
 * The game's activity: a Corona activity that starts the SDK, brings its init, login and logout
 * results to Lua on the Lua side, and hands every lifecycle call on to YXSDK.
 */
public class GameActivity extends CoronaActivity {

    /** Login failure as YXSDK.onResult reports it. */
    private static final int LOGIN_FAILED = 5;

    /** One listener for the process: YXSDK keeps each registered listener for good. */
    private static final IYXSDKListener LUA_LISTENER = new IYXSDKListener() {
        @Override
        public void onInitResult(InitResult result) {
            SDKInit.isSDKInitComplete = true;
            // If Lua asked first, it hears now, as sdkInit itself answers once init is complete.
            if (SDKInit.isAskedByLua) {
                new SDKInit().invoke(CoronaApplication.getLuaState());
            }
            // setInitComplete's function gets 1, as onSDKInitComplete does.
            callLua(SDKExit.LuaRefKey.INITCOMPLETEFUNCBAK, 1);
        }

        /** sdkLogin's function gets 1, uid, token. */
        @Override
        public void onLoginResult(LoginResult result) {
            callLua(SDKExit.LuaRefKey.LOGINCOMPLETEFUNC, 1, result.getUid(), result.getToken());
        }

        /** sdkLogin's function gets 0 and the message when login fails. */
        @Override
        public void onResult(int code, String msg) {
            if (code == LOGIN_FAILED) {
                callLua(SDKExit.LuaRefKey.LOGINCOMPLETEFUNC, 0, msg);
            }
        }

        /** setSdkLogout's function, kept for each logout. */
        @Override
        public void onLogout() {
            callLua(SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC);
        }

        @Override
        public void onPayResult(PayResult result) {
        }

        @Override
        public void onSwitchAccount() {
        }

        @Override
        public void onSwitchAccount(LoginResult result) {
        }

        @Override
        public void onAuthResult(boolean isPopup, int ret, String msg, String userId) {
        }
    };

    /** Calls the Lua function kept under key with the numbers and strings given, on the Lua side; no function is kept under 0. */
    private static void callLua(final int key, final Object... args) {
        if (key <= 0) {
            return;
        }
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                LuaState L = CoronaApplication.getLuaState();
                L.rawGet(LuaState.REGISTRYINDEX, key);
                for (Object arg : args) {
                    if (arg instanceof Integer) {
                        L.pushInteger((Integer) arg);
                    } else {
                        L.pushString((String) arg);
                    }
                }
                L.call(args.length, 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YXSDK.getInstance().setSDKListener(LUA_LISTENER);
        YXSDK.getInstance().init(this);
        YXSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YXSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YXSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YXSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YXSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YXSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        YXSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        YXSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
