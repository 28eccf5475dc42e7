/*
 * A lazily created singleton that forwards app-event reports (login, register, payment stages,
 * custom events, role creation, tutorial, store) to the plugin registered under
 * IYXEvents.PLUGIN_TYPE. init() must run first: it fetches the plugin from PluginFactory and
 * starts the plugin's own setup on the UI thread of the SDK's context activity. Every later method
 * checks isNullPlugin() and returns after logging when no plugin was obtained, so calls made
 * before init() or without a plugin do nothing. Forwarding calls run on whatever thread invokes
 * them.
 */
package com.zaltedor.opensdk.plugin;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.PluginFactory;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.IYXEvents;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 <ul> APP事件SDK接入
 <li> init() : 应用事件初始化，初始化对应的APP事件的SDK
 <li> login(String accountId) : 用户账号登录成功后调用
 <li> register(String accountId) : 用户账号注册成功后调用
 <li> payStart(PayParams data) : 在渠道支付SDK拉起之前调用
 <li> payFail(PayParams data):支付失败调用
 <li> paySucess(PayParams data):支付成功调用
 <li> setEvent(String event):自定义事件调用
 <li> setEvent(UserExtraData userExtraData):扩展事件调用
 <li> createRole(UserExtraData extraData) :  创建角色成功
 <li> tutorialCompleted(UserExtraData extraData) :  新手教程完成
 <li> toOLStore() :  跳转商店界面
 <ul>
 */


public class YXAppEvents {

    private static final String TAG = YXAppEvents.class.getSimpleName();
    private static YXAppEvents instance;
    private IYXEvents appEventsPlugin;

    private YXAppEvents() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static YXAppEvents getInstance() {
        if (instance == null) {
            instance = new YXAppEvents();
        }
        return instance;
    }

    public void init() {
        // Replaces any plugin fetched earlier; a null result leaves every forwarding method inert.
        appEventsPlugin = (IYXEvents) PluginFactory.getInstance().initPlugin(IYXEvents.PLUGIN_TYPE);
        if (isNullPlugin()) {
            return;
        }
        // Only the plugin's own init is posted to the UI thread; the lookup and cast run on the
        // caller's thread.
        YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appEventsPlugin.init();
            }
        });
    }

    public void login(String accountId) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.login(accountId);
    }

    public void register(String accountId) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.register(accountId);
    }

    public void payStart(PayParams data) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.payStart(data);
    }

    public void payFail(PayParams data) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.payFail(data);
    }
    public void paySucess(PayParams data) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.paySucess(data);
    }

    /**
     * Two overloads: a named custom event, or an extended event built from UserExtraData.
     */
    public void setEvent(String eventName) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.setEvent(eventName);
    }

    public void setEvent(UserExtraData userExtraData) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.setEvent(userExtraData);
    }

    public void createRole(UserExtraData extraData) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.createRole(extraData);
    }

    public void tutorialCompleted(UserExtraData extraData) {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.tutorialCompleted(extraData);
    }

    public void toOLStore() {
        if (isNullPlugin()) {
            return;
        }
        appEventsPlugin.toOLStore();
    }

    /**
     * Shared guard: returns true, with an info log, when init() has not set a plugin.
     */
    private boolean isNullPlugin() {
        if (appEventsPlugin == null) {
            LogUtil.iT(TAG, "YXAppEventsPlugin is null");
            return true;
        }
        return false;
    }

}
