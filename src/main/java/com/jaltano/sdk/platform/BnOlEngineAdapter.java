/*
 * Connects a game engine's string-based calls to the BN_Platform SDK singleton and sends results
 * back to the engine as JSON strings through a BnOlEngineCallBack. Call initEngine first, because
 * it stores the Activity and callback that every later operation reads. The public sdk* methods
 * parse their JSON input into an InitConfig or a HashMap. Login, logout, pay and the role uploads
 * are posted to the main looper before they call BN_Platform. Each SDK result callback writes its
 * result code into the returned JSON under "code" and passes the string to the engine callback.
 */
package com.jaltano.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;
import prj.iyinghun.platform.sdk.manager.InitConfig;

/**
 * One shared adapter holds the Activity and engine callback, so every caller through getInstance
 * sees whatever the latest initEngine call stored.
 */
public class BnOlEngineAdapter {
    /**
     * This may be null, and each report checks for that first, so results produced before
     * initEngine are dropped without notice.
     */
    private BnOlEngineCallBack bnOlEngineCallBack;
    private Activity mActivity;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BnOlEngineAdapter bnOlEngineAdapter;

    /**
     * With double-checked locking, the outer check skips the lock once the instance exists, and
     * the inner check under the class lock lets only one of several racing threads construct it.
     */
    public static BnOlEngineAdapter getInstance() {
        if (bnOlEngineAdapter == null) {
            synchronized (BnOlEngineAdapter.class) {
                if (bnOlEngineAdapter == null) {
                    bnOlEngineAdapter = new BnOlEngineAdapter();
                }
            }
        }
        return bnOlEngineAdapter;
    }

    private void showLog(String msg) {
        BnLog.easyLog("BnOlEngineAdapter", msg);
    }

    /**
     * A second call overwrites both fields, so later results go to the newest callback, and the
     * Activity checks in the private methods use the newest Activity.
     */
    public void initEngine(Activity activity, BnOlEngineCallBack callBack) {
        mActivity = activity;
        bnOlEngineCallBack = callBack;
    }

    /**
     * 错误情况下的结果
     */
    private String callBackError(int rspCode, String msg) {
        // Builds a small error payload; for example, callBackError(65, "...") yields
        // {"code":65,"msg":"..."}. If building the JSON throws, the caller receives an empty
        // string instead.
        JSONObject pluginJs = new JSONObject();
        try {
            pluginJs.put("code", rspCode);
            pluginJs.put("msg", msg);
            return pluginJs.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * jsonData : Map类型数据
     */
    public void sdkInit(String jsonData) {
        // Any failure here, including null or malformed jsonData, is reported through
        // sdkInitCallBack with code 65 instead of being thrown to the engine.
        try {
            showLog("game call sdkInit");
            JSONObject initJs = new JSONObject(jsonData);
            // Missing keys fall back to defaults, so an input of "{}" produces a portrait,
            // debug-enabled config.
            int orientation = initJs.optInt("orientation", BN_Platform.PORTRAIT);
            boolean isDebug = initJs.optBoolean("is_debug", true);
            InitConfig initConfig = new InitConfig(orientation);
            initConfig.setDebug(isDebug);
            // The SDK always receives an empty permission list, whatever jsonData contains.
            initConfig.setPermissions(new ArrayList<String>());
            init(initConfig);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            showLog("game call sdkInit error");
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkInitCallBack(callBackError(65, "初始化失败"));
            }
        }
    }

    private void init(InitConfig initConfig) {
        // Without an Activity the platform is never called, and init fails with code 65.
        if (mActivity == null) {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkInitCallBack(callBackError(65, "初始化失败，获取上下文失败"));
            }
            return;
        }
        showLog("start sdk init");
        BN_Platform.getInstance().init(mActivity, initConfig, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                try {
                    // The SDK's result code is stored in its own data object under "code",
                    // replacing any existing "code" entry before the object is serialized.
                    data.put("code", code);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkInitCallBack(data.toString());
                }
            }
        });
    }

    public void sdkLogin() {
        showLog("game call sdkLogin");
        // Login is handed to the main thread, and sdkLogin returns at once; an exception thrown
        // inside login is only printed, and no result reaches the engine.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    login();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void login() {
        // A missing Activity makes login report code 1 rather than calling the platform.
        if (mActivity == null) {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLoginCallBack(callBackError(1, "登录失败，获取上下文失败"));
            }
            return;
        }
        showLog("start sdk login");
        BN_Platform.getInstance().login(mActivity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                try {
                    data.put("code", code);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkLoginCallBack(data.toString());
                }
            }
        });
    }

    public void sdkLoginRsp(String jsonData) {
        showLog("game call sdkLoginRsp");
        try {
            // A null or empty string is rejected up front with code 8, the same code used for
            // every login-verification failure in this method.
            if (TextUtils.isEmpty(jsonData)) {
                JSONObject initRspJs = new JSONObject();
                try {
                    initRspJs.put("code", 8);
                    initRspJs.put("msg", "获取请求数据为空");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "获取请求数据为空"));
                }
                return;
            }
            JSONObject loginRspJs = new JSONObject(jsonData);
            // If "login_rsp" is absent, optString yields an empty string, which is still passed on
            // to the SDK.
            String loginRsp = loginRspJs.optString("login_rsp");
            // "extra" is optional; when it is present, its top-level keys are copied into a
            // HashMap, and nested objects or arrays stay as org.json types.
            JSONObject extraJs = loginRspJs.optJSONObject("extra");
            HashMap<String, Object> extraMap = new HashMap<>();
            if (extraJs != null) {
                for (Iterator iterator = extraJs.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    Object value = extraJs.get(key);
                    extraMap.put(key, value);
                }
            }
            // Unlike login and logout, verification runs on the caller's thread with no Handler
            // post.
            loginRsp(loginRsp, extraMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            showLog("game call sdkLoginRsp error");
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "登录二次验证失败"));
            }
        }
    }

    private void loginRsp(String loginRsp, HashMap<String, Object> extras) {
        // A missing Activity produces code 8, even though onLoginRsp itself is not given the
        // Activity.
        if (mActivity == null) {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLoginRspCallBack(callBackError(8, "登录二次验证失败，获取上下文失败"));
            }
            return;
        }
        BN_Platform.getInstance().onLoginRsp(loginRsp, extras, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                try {
                    data.put("code", code);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkLoginRspCallBack(data.toString());
                }
            }
        });
    }

    public void sdkLogout() {
        showLog("game call sdkLogout");
        // Logout is posted to the main thread like login, and any exception inside logout is only
        // printed.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    logout();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void logout() {
        // A missing Activity makes logout report code 22.
        if (mActivity == null) {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkLogoutCallBack(callBackError(22, "注销失败，获取上下文失败"));
            }
            return;
        }
        BN_Platform.getInstance().logout(mActivity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                try {
                    data.put("code", code);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkLogoutCallBack(data.toString());
                }
            }
        });
    }

    /**
     * jsonData : Map类型数据
     */
    public void sdkPay(String jsonData) {
        // Declared final so the posted Runnable can capture the map filled below.
        final HashMap<String, Object> pluginMap = new HashMap<>();
        try {
            showLog("game call sdkPay");
            // Null or empty input fails immediately with code 33, on the caller's thread.
            if (TextUtils.isEmpty(jsonData)) {
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败，获取请求数据为空"));
                }
                return;
            }
            JSONObject pluginJs = new JSONObject(jsonData);
            // Only top-level keys are copied; values keep their JSON types, so a nested object
            // reaches buy as a JSONObject.
            for (Iterator iterator = pluginJs.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = pluginJs.get(key);
                pluginMap.put(key, value);
            }
            // Parsing happens on the caller's thread, so a parse error is reported synchronously
            // with code 33, while the purchase itself runs later on the main thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pay(pluginMap);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            showLog("game call sdkPay error");
            throwable.printStackTrace();
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败"));
            }
        }
    }

    private void pay(HashMap<String, Object> pluginMap) {
        // Both a missing Activity and a null map are reported with code 33.
        if (mActivity == null || pluginMap == null) {
            if (bnOlEngineCallBack != null) {
                bnOlEngineCallBack.sdkPayCallBack(callBackError(33, "支付失败，获取上下文失败"));
            }
            return;
        }
        // The purchase result arrives through the ICallback, with the SDK's code merged into the
        // data as in the other flows.
        BN_Platform.getInstance().buy(mActivity, pluginMap, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                try {
                    data.put("code", code);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkPayCallBack(data.toString());
                }
            }
        });
    }

    /**
     * jsonData : Map类型数据
     */
    public void sdkCreateRole(String jsonData) {
        // Role-creation parse errors are only printed, and the engine gets no callback for this
        // operation in any case.
        try {
            showLog("game call sdkCreateRole");
            JSONObject roleJs = new JSONObject(jsonData);
            // Top-level JSON keys become map entries one-for-one, and a key present twice in the
            // text keeps the JSON parser's choice.
            final HashMap<String, Object> createRole = new HashMap<>();
            for (Iterator iterator = roleJs.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = roleJs.get(key);
                createRole.put(key, value);
            }
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        createRole(createRole);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void createRole(HashMap<String, Object> createRole) {
        // Without an Activity the upload is skipped silently, because onUploadCreateRole takes no
        // result callback.
        if (mActivity == null) {
            return;
        }
        BN_Platform.getInstance().onUploadCreateRole(mActivity, createRole);
    }

    /**
     * jsonData : Map类型数据
     */
    public void sdkUpdateRole(String jsonData) {
        // This follows the same parse, copy and post pattern as sdkCreateRole, and failures are
        // likewise only printed.
        try {
            showLog("game call sdkUpdateRole");
            JSONObject roleJs = new JSONObject(jsonData);
            final HashMap<String, Object> updateRole = new HashMap<>();
            for (Iterator iterator = roleJs.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = roleJs.get(key);
                updateRole.put(key, value);
            }
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateRole(updateRole);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void updateRole(HashMap<String, Object> updateRole) {
        // Skipped silently without an Activity, with nothing reported to the engine.
        if (mActivity == null) {
            return;
        }
        BN_Platform.getInstance().onUpdateRoleInfo(mActivity, updateRole);
    }

    /**
     * jsonData : Map类型数据
     */
    public void sdkInitRole(String jsonData) {
        // Role info for login is parsed and posted like the other role uploads, and it has no
        // result callback either.
        try {
            showLog("game call sdkInitRole");
            JSONObject roleJs = new JSONObject(jsonData);
            final HashMap<String, Object> loginRole = new HashMap<>();
            for (Iterator iterator = roleJs.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = roleJs.get(key);
                loginRole.put(key, value);
            }
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        initRole(loginRole);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initRole(HashMap<String, Object> loginRole) {
        // Skipped silently without an Activity, because onLoginRoleInfo is only invoked when one
        // is stored.
        if (mActivity == null) {
            return;
        }
        BN_Platform.getInstance().onLoginRoleInfo(mActivity, loginRole);
    }

    /**
     * This runs synchronously on the caller's thread and hands the engine whatever value
     * BN_Platform returns; it does nothing when no callback is registered.
     */
    public void sdkGetGameId() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetGameIdCallBack(BN_Platform.getInstance().getGameID());
        }
    }

    /**
     * The channel ID is queried and delivered on the caller's thread, and nothing happens when no
     * callback is registered.
     */
    public void sdkGetChannelID() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetChannelIDCallBack(BN_Platform.getInstance().getChannelID());
        }
    }

    /**
     * The app ID is queried and delivered on the caller's thread, and nothing happens when no
     * callback is registered.
     */
    public void sdkGetAppId() {
        if (bnOlEngineCallBack != null) {
            bnOlEngineCallBack.sdkGetAppIdCallBack(BN_Platform.getInstance().getAppID());
        }
    }

    /**
     * The string map from getAppInfos is serialized as a flat JSON object; when no Activity is
     * stored, nothing is queried or reported, and exceptions are only printed.
     */
    public void sdkGetAppInfo() {
        try {
            if (mActivity != null) {
                HashMap<String, String> resultMap = BN_Platform.getInstance().getAppInfos(mActivity);
                String jsonData = (new JSONObject(resultMap)).toString();
                if (bnOlEngineCallBack != null) {
                    bnOlEngineCallBack.sdkGetAppInfo(jsonData);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
