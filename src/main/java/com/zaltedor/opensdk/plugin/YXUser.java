/*
 * Wraps a channel user plugin that PluginFactory supplies during init, and passes login, logout,
 * exit, account-center, real-name and event calls through to it. When no plugin was found, some
 * calls fall back to simulated behaviour: a successful init, a login that uses the device IMEI, a
 * toast-based exit or store. Other calls return without doing anything. Many calls are posted to
 * the UI thread of the SDK context before they reach the plugin. Event methods turn game event
 * codes into report codes for SubmitExtraDataUtil and YXAppEvents, and keep the latest role data
 * in extraData. init must run before the other methods, because until then userPlugin is null and
 * every method takes its fallback path.
 */
package com.zaltedor.opensdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PluginFactory;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.database.YXEventTool.EventType;
import com.zaltedor.opensdk.database.YXEventTool.ViewState;
import com.zaltedor.opensdk.interfaces.BindIdCardDialogCloseListener;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.interfaces.IYXUser;
import com.zaltedor.opensdk.interfaces.RealNameAuthCallBack;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.fangchenmi.FangCMUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.zaltedor.opensdk.widget.WebViewDialog;
import com.zaltedor.opensdk.widget.YActivitiesDialog;

public class YXUser {
    public static final String USERFIRSTSTARTTIME = "userFirstStartTime";
    /**
     * Set when the class is first initialized, not when init runs.
     */
    public static long startTime = System.currentTimeMillis();
    private static YXUser instance;
    public static int ASYNACTION_TYPE0 = 0;
    private static final String TAG = YXUser.class.getSimpleName();
    /**
     * Stays null until init finds a plugin. A null value selects the fallback or early-return path
     * in most methods.
     */
    private IYXUser userPlugin;
    /**
     * Holds the last role data accepted by setEvent or submitExtraData, or set directly through
     * setExtraData.
     */
    private UserExtraData extraData;
    private long toLevelTime;//到级时间
    private String level_id;//级别id
    /**
     * Starts unknown. Only toOLStore changes it here, setting it to the store state.
     */
    private int viewState = ViewState.STATE_UNKNOW;

    public IYXUser getUserPlugin() {
        return userPlugin;
    }

    public void setUserPlugin(IYXUser userPlugin) {
        this.userPlugin = userPlugin;
    }

    private boolean canClickLogin = true;

    private YXUser() {

    }

    /**
     * If PluginFactory returns no user plugin, an empty InitResult is reported to the SDK as the
     * init result and a "simulated init success" toast is shown, so the game's init flow can go on
     * without a channel.
     */
    public void init() {
        userPlugin = (IYXUser) PluginFactory.getInstance().initPlugin(IYXUser.PLUGIN_TYPE);
        LogUtil.iT(TAG,"userPlugin:" + userPlugin);
        if(userPlugin == null){
            YXSDK.getInstance().onInitResult(new InitResult());
            Toast.makeText(YXSDK.getInstance().getContext(), "模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created lazily on first access and shared by all callers.
     */
    public static YXUser getInstance() {
        if (instance == null) {
            instance = new YXUser();
        }
        return instance;
    }

    /**
     * 普通接口方式
     */
    public void login() {
        LogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
        // 防止连续点击
        if (CommonUtil.isDoubleClick()) {
            LogUtil.iT(TAG, "isDoubleClick=true");
            return;
        }

        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Simulated login: the device IMEI is stored under USER_ID, which getUserId reads
                // back. It is then passed to the LoginResult twice, with the current channel and
                // SDK app id as strings.
                if (userPlugin == null) {
                    SPUtil.setString(YXSDK.getInstance().getContext(), "USER_ID", DeviceUtil.getIMEI(YXSDK.getInstance().getContext()));
                    LoginResult loginResult = new LoginResult(
                            DeviceUtil.getIMEI(YXSDK.getInstance().getContext()),
                            YXSDK.getInstance().getCurrChannel() + "",
                            DeviceUtil.getIMEI(YXSDK.getInstance().getContext()),
                            YXSDK.getInstance().getSDKAppID() + "");
                    YXSDK.getInstance().onLoginResult(loginResult);
                    Toast.makeText(YXSDK.getInstance().getContext(), "模拟功能实现,登陆成功", Toast.LENGTH_SHORT).show();
                } else {
                    // With a plugin, a login-call event is recorded and the game state is marked
                    // login before the plugin's own login runs.
                    SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_GAME_ACLL_LOGIN);
                    GameState.gameLastState = "login";
                    userPlugin.login();
                }
            }
        });
    }

    /**
     * Unlike the no-argument login, this has no double-click guard and no simulated fallback. It
     * returns silently when there is no plugin.
     */
    public void login(final String tempCustomData ) {
        LogUtil.iT(TAG, "login called ");
        if (userPlugin == null) {
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.login(tempCustomData);
            }
        });
    }

    public boolean isSupportLogout() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportLogout();
    }

    public void logout() {
        LogUtil.iT(TAG, "logout called ");
        // With no plugin, the SDK is told about the logout directly, so callers still receive a
        // logout result.
        if (userPlugin == null) {
            YXSDK.getInstance().onLogout();
            return;
        }
        userPlugin.logout();
    }

    /**
     * Called with the game's event code. Role data is handled only when it carries both a role id
     * and a server id. Numeric reporting and the event name are handled whatever the role data
     * holds.
     */
    public void setEvent(final int type, final String eventName, final UserExtraData extraData) {
        LogUtil.iT(TAG, "setEvent called ; type=" + type + " ;eventName= " + eventName);

        if (userPlugin == null) {
            LogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (extraData != null && extraData.getRoleID() != null && extraData.getServerID() != null) {
                    // The raw type is stored as the call type first. For the four known codes it
                    // is then replaced by the call type that submitExtraData switches on: 315→0,
                    // 101→3, 1001→2, 1101→1. Other types reach the plugin with the raw value.
                    extraData.setCallType(type);
                    YXUser.this.extraData = extraData;

                    if (type == 315) {
                        LogUtil.iT(TAG, "type = 315; extraData=" + extraData.toString());
                    }

                    //type =315--2  101--1   1001--10  1101--11
                    if (type == 315) {//type=315
                        SubmitExtraDataUtil.submitExtraData(extraData, 2);
                        GameState.gameLastState = "play";
                        extraData.setCallType(0);
                        // Entering the game (315) also starts the FangCMUtil setup for the current
                        // context.
                        FangCMUtil.getInstance().init(YXSDK.getInstance().getContext());
                    } else if (type == 101) {//type=101
                        GameState.gameLastState = "play";
                        SubmitExtraDataUtil.submitExtraData(extraData, 1);
                        extraData.setCallType(3);
                    } else if (type == 1001) {//type=1001
                        SubmitExtraDataUtil.submitExtraData(extraData, 10);
                        extraData.setCallType(2);
                    } else if (type == 1101) {//type=1101
                        SubmitExtraDataUtil.submitExtraData(extraData, 11);
                        extraData.setCallType(1);

                    }
                    // Passed on after the call type has been remapped, so YXAppEvents and the
                    // plugin see the mapped value.
                    YXAppEvents.getInstance().setEvent(extraData);
                    userPlugin.submitExtraData(extraData);
                }

                // Codes 20 to 99 are prefixed with the CK app id, for example app id 12 and type
                // 25 give 1225. This is skipped when getCKAppID returns Integer.MIN_VALUE.
                if (type > 19 && type < 100) {
                    if (YXSDK.getInstance().getCKAppID() != Integer.MIN_VALUE) {
                        SubmitExtraDataUtil.submitOrSaveData(null, YXSDK.getInstance().getCKAppID() * 100 + type, null, null,
                                null, null);
                    }
                } else if (type >= 0) {
                    SubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null);
                }

                // A non-empty event name is forwarded separately, whatever the type.
                if (!TextUtils.isEmpty(eventName)) {
                    YXAppEvents.getInstance().setEvent(eventName);
                }
            }
        });


    }

    @Deprecated
    public void submitExtraData(final UserExtraData extraData) {
        // Reverse direction of setEvent: the call type already stored in extraData picks the
        // report code and event. 0→2, 3→1 plus create-role, 2→10 plus finish-tutorial, 1→11 plus
        // role-upgrade. The plugin receives the data first, even when it is null.
        LogUtil.iT(TAG, "submitExtraData called");
        if (userPlugin == null) {
            LogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                userPlugin.submitExtraData(extraData);
                if (extraData != null) {
                    YXUser.this.extraData = extraData;

                    LogUtil.iT(TAG, "CallType=" + extraData.getCallType() + "----" + "RoleID=" + extraData.getRoleID() + "=" + "RoleLevel" + extraData.getRoleLevel());
                    if (extraData.getCallType() == 0) {
                        SubmitExtraDataUtil.submitExtraData(extraData, 2);
                        GameState.gameLastState = "play";
                        // Call type 0 also marks the game as playing and starts the FangCMUtil
                        // setup, as setEvent does for 315.
                        FangCMUtil.getInstance().init(YXSDK.getInstance().getContext());
                    } else if (extraData.getCallType() == 3) {//type=101
                        SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CREATE_ROLE_SUC);
                        SubmitExtraDataUtil.submitExtraData(extraData, 1);
                    } else if (extraData.getCallType() == 2) {//type=1001
                        SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_FINISH_GREENHAND);
                        SubmitExtraDataUtil.submitExtraData(extraData, 10);
                    } else if (extraData.getCallType() == 1) {//type=1101
                        SubmitExtraDataUtil.submitExtraData(extraData, 11);
                        SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_ROLE_UPGRADE);

                    } else {
                        extraData.getCallType();
                    }
                    YXAppEvents.getInstance().setEvent(extraData);
                } else {
                    LogUtil.iT(TAG, "extraData is null");
                }
            }
        });

    }

    /**
     * Reports a code together with an error code. Values of 100 or more are sent unchanged. Values
     * from 10 to 99 are prefixed with the SDK app id, for example app id 7 and type 42 give 742.
     * Values of 9 or less are dropped. This uses the SDK app id, not the CK app id that setEvent
     * uses.
     */
    public void submitOlExtraEvent(final int type, final String errcode) {
        LogUtil.iT(TAG, "submitOlExtraEvent called");
        if (userPlugin == null) {
            LogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        LogUtil.iT(TAG, "type=" + type);
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type >= 100) {
                    SubmitExtraDataUtil.submitOrSaveData(null, type, null, null, errcode, null);
                } else if (type > 9 && type < 100) {
                    if (YXSDK.getInstance().getSDKAppID() != Integer.MIN_VALUE) {
                        SubmitExtraDataUtil.submitOrSaveData(null, YXSDK.getInstance().getSDKAppID() * 100 + type, null,
                                null, errcode, null);
                    }
                }
            }
        });
    }

    private void showTip() {
        Toast.makeText(YXSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出", Toast.LENGTH_SHORT).show();
    }

    public void postUserDefinedEvent(final int type, final String eventName) {
        LogUtil.iT(TAG, "postUserDefinedEvent called type = " + type + "; eventName = " + eventName);
        if (userPlugin == null) {
            LogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        // Nothing to send when the type is 0 or less and no name is given. A positive type with a
        // name goes on.
        if (type <= 0 && TextUtils.isEmpty(eventName)) {
            return;
        }

        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // Same numbering as submitOlExtraEvent without an error code, so types 1 to 9 send only
        // the event name. For example, type 5 with name "x" posts just "x".
        if (type >= 100) {
            SubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null);
        } else if (type > 9 && type < 100) {
            if(YXSDK.getInstance().getSDKAppID() != Integer.MIN_VALUE){
            SubmitExtraDataUtil.submitOrSaveData(null, YXSDK.getInstance().getSDKAppID() * 100 + type, null,
                    null, null, null);
        }
        }
                if (!TextUtils.isEmpty(eventName)) {
                    YXAppEvents.getInstance().setEvent(eventName);
                }
            }
        });
    }

    public void exit(final ExitIAPListener exitIAPListener) {
        LogUtil.iT(TAG, "exit called ");
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no plugin, a toast is shown and the listener's showExit runs. The listener
                // is dereferenced here, so a null listener throws.
                if (userPlugin == null) {
                    showTip();
                    exitIAPListener.showExit();
                    return;
                }
                userPlugin.exit(exitIAPListener);
            }
        });

    }


    /**
     * 已废弃
     * @param type
     */
    @Deprecated
    public void setGameType(int type) {
        LogUtil.iT(TAG, "setGameType:这是废弃接口，请参考最新文档重新接入" + type);
        // Writes the same "game_type" preference as the two-argument overload, using the SDK
        // context.
        SPUtil.setInt(YXSDK.getInstance().getContext(), "game_type", type);
    }
    public void setGameType(int type, Context context) {
        LogUtil.iT(TAG, "setGameType:" + type);
        SPUtil.setInt(context, "game_type", type);
    }

    public boolean isLoinToCp() {
        // A missing LoginToCp parameter (null Boolean) counts as false. The value is read a second
        // time only when it is present.
        if(YXSDK.getInstance().getSDKParams().getBoolean("LoginToCp") == null) {
            return false;
        }
        return YXSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
    }

    public void toOLStore() {
        LogUtil.iT(TAG, "toOLStore called ");
        // The view state is set before the plugin check, so it changes even when only the toast is
        // shown.
        viewState = ViewState.STATE_STORE;
        if (userPlugin == null) {
            toastMsg("进入网游商城");
            return;
        }
        YXAppEvents.getInstance().toOLStore();
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    private void toastMsg(final String msg) {
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YXSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void asyncAction(final String extra,
                            final int asynactionType) {
        LogUtil.iT(TAG, "asyncAction called ");
        if (userPlugin == null) {
            return;
        }
        // Called on the caller's thread with no UI-thread hop, unlike most delegating methods
        // here.
        userPlugin.asyncAction(extra,asynactionType);
    }

    public UserExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(UserExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * <p>用于获取各个第三方渠道是否开启帐号中心功能。</p>
     * <p>接口返回值：true,支持帐号中心功能，false，不支持。</p>
     *
     * @return boolean
     */
    public boolean isSupportAccountCenter() {
        LogUtil.iT(TAG, "isSupportAccountCenter called ");
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportAccountCenter();
    }

    /**
     * <p>用于显示第三方渠道的个人账号中心界面.</p>
     *
     * @return boolean 成功调用第三方渠道时，返回true,否则false。
     */
    public boolean showAccountCenter() {
        LogUtil.iT(TAG, "showAccount called ");
        if (userPlugin == null) {
            return false;
        }
        // Returns true as soon as the call is handed to the plugin. The plugin's own outcome is
        // not seen here.
        userPlugin.showAccountCenter();
        return true;
    }

    public static String getUserId() {
        // Returns "unknow" until something stores USER_ID. The simulated login above stores the
        // IMEI under it.
        return SPUtil.getString(YXSDK.getInstance().getContext(), "USER_ID", "unknow");
    }


    /**
     * 判断第三方SDK渠道是否有提供实名认证的接口
     * 有返回true,没有返回false
     */
    public boolean supportRealNameAuth() {
        LogUtil.iT(TAG, "supportRealNameAuth called");

        if (userPlugin == null) {
            return false;
        }
        return userPlugin.supportRealNameAuth();
    }

    private RealNameAuthCallBack realNameAuthCallBack;

    public RealNameAuthCallBack getRealNameAuthCallBack() {
        return realNameAuthCallBack;
    }

    public void setRealNameAuthCallBack(RealNameAuthCallBack realNameAuthCallBack) {
        this.realNameAuthCallBack = realNameAuthCallBack;
    }

    /**
     * 调取第三方渠道实名认证接口
     */
    public void realNameAuth(final Activity activity) {
        LogUtil.iT(TAG, "realNameAuth called ");
        if (userPlugin == null) {
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // Uses the Activity passed in, but the call is scheduled on the SDK context's UI thread.
        userPlugin.realNameAuth(activity);
            }
        });
    }

    /**
     * @param context                        上下文
     * @param bindIdCardDialogCloseListener  实名认证弹板关闭回调
     */
    public void realNameAuthWithoutTipDialog(final Activity context, final int user_auth_control,
                                             final String tipContent, final BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        LogUtil.iT(TAG, "realNameAuth called ");
        if (userPlugin == null) {
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All arguments are passed through unchanged. With no plugin, the request is
                // dropped without a callback.
                userPlugin.realNameAuthWithoutTipDialog(context, user_auth_control, tipContent, bindIdCardDialogCloseListener);
            }
        });

    }

    public void showAccountCenterByRoute(final Activity context, final String route) {
        LogUtil.iT(TAG, "showAccountCenterByRoute");
        if (userPlugin == null) {
            return;
        }
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showAccountCenterByRoute(context, route);
            }
        });

    }
    /**
     * 使用SDK提供的弹板界面显示游戏活动弹板
     */
    public void operatingActivities(final String id, final String roleId, final String serverId, final String fromArea) {

        // Has no plugin check, so it also works without a channel plugin.
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No stored value under this activity id means the activity list is not cached.
                // The SDK is asked to load it, passing true with the same ids; otherwise the
                // dialog opens straight away.
                if (TextUtils.isEmpty(SPUtil.getString(YXSDK.getInstance().getContext(),
                        id, ""))) {
                    LogUtil.iT(TAG, "没有这个活动id：" + id);
                    YXSDK.getInstance().initActivitiesList(true, id, roleId, serverId, fromArea);
                } else {
                    YActivitiesDialog dialog = new YActivitiesDialog(YXSDK.getInstance().getContext(), id, roleId, serverId, fromArea);
                    dialog.show();
                }
            }
        });
    }

    /**
     * 游戏使用此接口，传递一个URL地址，通过webview打开
     * @param activity
     * @param url
     */
    public void showWV(final Activity activity, final String url) {
        LogUtil.iT(TAG, "showWV aa=" + url);
        // Without a plugin, an init-failed toast is shown instead of the page.
        if (userPlugin == null) {
            toastMsg("初始化失败，请重启游戏。");
            return;
        }

        // Uses the SDK's runOnMainThread rather than the context's runOnUiThread, while the dialog
        // is built on the Activity the caller supplied.
        YXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewDialog dialog = new WebViewDialog(activity,url);
                dialog.show();
            }
        });
    }
}
