/*
 * Central singleton that links the host game to its channel plugins. While the Application
 * attaches, it loads SDK parameters and proxy Application listeners. It keeps game listeners and
 * activity callbacks, and passes every lifecycle event and result on to them. Initialization runs
 * as a chain: init stores the activity and starts the user, pay and share plugins; onInitResult
 * then goes through the user agreement, an optional update check, runtime permissions and an OAID
 * lookup before inGames. inGames starts event uploading and reports the init result to the
 * listeners. Parameter getters read the shared developInfo and fall back to fixed defaults when a
 * key is absent.
 */
package com.zaltedor.opensdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.a.MiitHelper;
import com.zaltedor.opensdk.database.YXEventTool.EventType;
import com.zaltedor.opensdk.database.YXUploadEventRunable;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.plugin.YXAppEvents;
import com.zaltedor.opensdk.plugin.YXCrash;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXPush;
import com.zaltedor.opensdk.plugin.YXShare;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.PermissionYXUtil;
import com.zaltedor.opensdk.utils.UserAgreementUtil;
import com.zaltedor.opensdk.utils.YXCache;
import com.zaltedor.opensdk.utils.fangchenmi.FangCMUtil;
import com.zaltedor.opensdk.utils.files.CacheUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.CheckUpdateAsyncTaskYX;
import com.zaltedor.opensdk.utils.net.GetActivitiesAT;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YXSDK {

	private static String TAG = YXSDK.class.getSimpleName();
	private static YXSDK instance;

	/**
	 * Parameters from PluginFactory, filled by onAppAttachBaseContext or lazily by getSDKParams.
	 * They are null until then, which makes the int getters below return their defaults.
	 */
	private SDKParams developInfo;
	private Bundle metaData;
	/**
	 * Activity passed to init; permission requests, the OAID lookup, the upload handler and the
	 * network tasks all read it later in the init chain.
	 */
	private Activity context;// activity
	private Application application;// 全局application
	private String sdkUserID = null;
    private String channelNo;

	public boolean haveExit = false;

	/** ---------------------------- 事件队列 --------------------- **/
	private Handler handler;

	/**
	 * Set by the first inGames run so that later runs return early; nothing in this class clears
	 * it.
	 */
	private boolean initGame;

	// 事件上报任务
	YXUploadEventRunable uploadEventRunable;

	/**
	 * Bound to the main looper when the singleton is built, so runOnMainThread can post from any
	 * thread, including the OAID worker thread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Registered game listeners, notified in registration order for init, login, logout, pay and
	 * generic results.
	 */
	private List<IYXSDKListener> listeners = new ArrayList<IYXSDKListener>();

	/**
	 * Per-activity callbacks from plugins; each forwarding method below calls them in registration
	 * order.
	 */
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);// 回调

	/**
	 * Proxy Application objects built from meta-data in onAppAttachBaseContext and called again
	 * for onCreate and configuration changes.
	 */
	private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);// 回调

	/**
	 * Created on the first setPayListActivityCallbacks call; until then payListResume and
	 * payListStop do nothing.
	 */
	private List<IActivityCallback> payListActivityCallbacks;// 回调

	private YXSDK() {
	}

	public static YXSDK getInstance() {
		if (instance == null) {
			instance = new YXSDK();
		}
		return instance;
	}

	/**
	 * 获取开发者的参数
	 * 
	 * @return
	 */
	public SDKParams getSDKParams() {
		// Loads once through PluginFactory using the current activity. If that yields nothing, an
		// empty SDKParams is cached, so this method does not return null.
		if (developInfo == null) {
			developInfo = PluginFactory.getInstance().getSDKParams(context);
			if (developInfo == null) {
				developInfo = new SDKParams();
			}
		}
		return developInfo;
	}

	/**
	 * 获取当前渠道标记
	 * 
	 * @return
	 */
	public int getCurrChannel() {
		// Reads developInfo directly without loading it, so before the parameters are loaded this
		// returns 0.
		if (developInfo != null && developInfo.contains("SDK_CHANNELID")) {
			return developInfo.getInt("SDK_CHANNELID");
		}
		return 0;
	}

	/**
	 * 获取子渠道标记
	 * 
	 * @return
	 */
	public int getSubChannelID() {
		// Defaults to 1, not 0, when the key is missing.
		if (developInfo != null && developInfo.contains("SDK_SUB_CHANNELID")) {
			return developInfo.getInt("SDK_SUB_CHANNELID");
		}
		return 1;
	}

	/**
	 * 获取SDKappid
	 * 
	 * @return
	 */
	public int getSDKAppID() {
		if (developInfo != null && developInfo.contains("SDK_APPID")) {
			return developInfo.getInt("SDK_APPID");
		}
		return 0;
	}

	/**
	 * 获取cpappid
	 * 
	 * @return
	 */
	public int getCKAppID() {
		return getGameID();
	}

	/**
	 * 获取cpappid
	 * 
	 * @return
	 */
	public int getGameID() {
		// The CP-facing id wins: with SDK_APPID_To_CP=7 and SDK_APPID=3 this returns 7, with only
		// SDK_APPID=3 it returns 3, and with neither it returns 0.
		if (developInfo != null && developInfo.contains("SDK_APPID_To_CP")) {
			return developInfo.getInt("SDK_APPID_To_CP");
		} else if (developInfo != null && developInfo.contains("SDK_APPID")) {
			return developInfo.getInt("SDK_APPID");
		}
		return 0;
	}

	/**
	 * 获取子游戏号
	 * 
	 * @return
	 */
	public int getSubCKAppId() {
		return getSubSDKAppId();
	}

	/**
	 * 获取子sDK
	 * 
	 * @return
	 */
	public int getSubSDKAppId() {
		if (developInfo != null && developInfo.contains("SDK_SUB_APPID")) {
			return developInfo.getInt("SDK_SUB_APPID");
		}
		return 1;
	}

	/**
	 * 获取事件队列采集频率时间间隔（默认3）
	 * 
	 * @return
	 */
	public int getEventUploadInterval() {
		// Falls back to 3 when EVENT_INTERVAL is not configured.
		if (developInfo != null && developInfo.contains("EVENT_INTERVAL")) {
			return developInfo.getInt("EVENT_INTERVAL");
		}
		return 3;//默认数据
	}

	public void setSDKListener(IYXSDKListener listener) {
		// Duplicates and null are ignored, so registering the same listener twice still gives one
		// callback per event.
		if (!listeners.contains(listener)) {
			if (listener != null) {
				listeners.add(listener);
			}
		}
	}

	public void setActivityCallback(IActivityCallback callback) {
		// Same rule as setSDKListener: null and duplicate callbacks are not added.
		if (!activityCallbacks.contains(callback)) {
			if (callback != null) {
				activityCallbacks.add(callback);
			}
		}
	}

	public Application getApplication() {
		return application;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

    public String getChannelNo(){
        return channelNo;
    }

	/** 
	* @Description: 获取switchUrl
	 */
	public String getSdkSwichUrl() {
		// A value from the META-INF configs takes precedence over developInfo. A key that is
		// missing or maps to null in both yields an empty string, not null.
		String url = SDKTools.get_META_INF_Configs(context, "SdkSwichUrl");
		if (url != null) {
			return url;
		} else {
			if (developInfo != null && developInfo.contains("SdkSwichUrl")) {
				if (developInfo.getString("SdkSwichUrl") == null) {
					return "";
				}
				return developInfo.getString("SdkSwichUrl");
			}
			return "";
		}
	}

	/**
	 * @Description: 获取OL_HOST
	 */
	public String getOLHost() {
		// Same lookup order as getSdkSwichUrl: META-INF first, then developInfo, then an empty
		// string.
		String host = SDKTools.get_META_INF_Configs(context, "OL_HOST");
		if (host != null) {
			return host;
		} else {
			if (developInfo != null && developInfo.contains("OL_HOST")) {
				if (developInfo.getString("OL_HOST") == null) {
					return "";
				}
				return developInfo.getString("OL_HOST");
			}
			return "";
		}
	}

	public boolean isOnlineGame() {
		return true;
	}

	/**
	 * Application创建时调用
	 * 
	 * @param application
	 */
	public void onAppCreate(Application application) {
		this.application = application;
		LogUtil.i(TAG, "onAppCreate applicationListeners.size="+applicationListeners.size());
		// Push and crash plugins start before the proxy Application listeners, whose list
		// onAppAttachBaseContext has already filled; the time each onProxyCreate takes is logged.
		YXPush.getInstance().init();
		YXCrash.getInstance().init();
		for (IApplicationListener lis : applicationListeners) {
			LogUtil.i("mytime","onAppCreate IApplicationListener="+lis);
			long firstTime = System.currentTimeMillis();
			lis.onProxyCreate();
			LogUtil.i("mytime",lis.getClass().getName()+"时间="+(System.currentTimeMillis() -firstTime));
		}
	}

	/**
	 * OnCreate Application(Proxy模式)
	 */
	public void onAppAttachBaseContext(Application application, Context base) {
		long firstTime = System.currentTimeMillis();

		LogUtil.i(TAG, "YXSDK.onAppAttachBaseContext()");

		this.application = application;

		// 首次启动时记录userFirstStartTime
		if (SPUtil.getLong(application, "userFirstStartTime", -1) < 0) {
			// The -1 default marks a missing value, so userFirstStartTime is written only on the
			// first launch, while currentStartTime below is overwritten on every launch.
			SPUtil.setLong(application, "userFirstStartTime", System.currentTimeMillis());
		}

		LogUtil.iT(TAG, "当前启动时间："+firstTime);
		SPUtil.setLong(base,"currentStartTime",firstTime);
		// Cleared so that a repeated attach does not keep listeners from an earlier call.
		applicationListeners.clear();

		// 1、加载sdk配置信息
		PluginFactory.getInstance().loadPluginInfo(base);
		// Replaces any developInfo that getSDKParams may have cached earlier.
		this.developInfo = PluginFactory.getInstance().getSDKParams(base);
		LogUtil.i(TAG, "developInfo==" + developInfo.toString());

		// 2、加载application,调用attach方法
		metaData = PluginFactory.getInstance().getMetaData(base);
		if (metaData != null && metaData.size() > 0) {
			Set<String> keySet = metaData.keySet();
			for (String key : keySet) {
				LogUtil.iT(TAG, "Application key:" + key);
				// Each meta-data key containing _YApplication holds a class name. SDKTools builds
				// an instance from it, and a null result is skipped rather than added.
				if (key.contains("_YApplication")) {
					// 2.1获取application类名
					String value = (String) metaData.get(key);
					IApplicationListener applicationListener = SDKTools.newApplicationInstance(value);
					if (applicationListener != null) {
						applicationListeners.add(applicationListener);
					}
				}
			}

		}
		// Listeners receive the base context here; onAppCreate later calls onProxyCreate on the
		// same list.
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyAttachBaseContext(base);
		}
	}

	/**
	 * 统一
	 * 
	 * @param application
	 * @param newConfig
	 */

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyConfigurationChanged(newConfig);
		}
	}

	/** 在Activity入口：执行SDKInit调用 **/
	public void init(Activity context) {
		// The activity stored here is read by the later init steps; start-up beyond these three
		// plugins waits for onInitResult.
		this.context = context;
		YXUser.getInstance().init();
		YXPay.getInstance().init();
		YXShare.getInstance().init();
		GameState.gameLastAction = EventType.TYPE_INIT;
	}

	/**
	 * 游戏初始化：提审，更新
	 */
	private void checkUpdate(InitResult result,
			List<IYXSDKListener> listeners) {

		// The request carries the SDK app id, sub app id, channel, version code and IMEI. A
		// JSONException leaves it partly filled, but the task still runs with the pending
		// InitResult and the listener list.
		Activity activity = YXSDK.getInstance().getContext();
		// 封装参数
		JSONObject request = new JSONObject();
		try {
			request.put("a", YXSDK.getInstance().getSDKAppID());
			request.put("b", YXSDK.getInstance().getSubSDKAppId());
			request.put("c", YXSDK.getInstance().getCurrChannel());

			request.put("d", DeviceUtil.getVersionCode(activity));
			request.put("e", DeviceUtil.getIMEI(activity));

			LogUtil.iT(TAG, "request:" + request.toString());
			LogUtil.iT(TAG, "VersionName:" + DeviceUtil.getVersionName(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new CheckUpdateAsyncTaskYX<InitResult>(activity, result, listeners).execute(request);
	}

	/**
	 * 初始化数据
	 */

	private void initTask() {
		// The handler uses the activity's main looper, so the upload runnable first runs on the UI
		// thread; only the guarded inGames body calls this.
		handler = new Handler(context.getMainLooper());
		uploadEventRunable = new YXUploadEventRunable(handler, context);
		handler.post(uploadEventRunable);
	}

	/**
	 * SDK退出游戏：弹出退出框
	 * 
	 * @param exitIAPListener
	 */
	public void exitGame(ExitIAPListener exitIAPListener) {
		YXUser.getInstance().exit(exitIAPListener);
	}

	/**
	 * 在主线程运行代码
	 * 
	 * @param runnable
	 */
	public void runOnMainThread(Runnable runnable) {
		// mainThreadHandler is set at construction and never reassigned here, so runnables are
		// always posted, even when the caller is already on the main thread.
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * onResult <br/>
	 * 描述：结果返回. <br/>
	 * 
	 * @param code
	 * @param msg
	 */
	public void onResult(int code, String msg) {
        // Code 11 also drops the cached dialog and pay parameters, and code 5 submits the message
        // with type 208, before every listener sees the code.
        if(code == 11){
            YXCache.getInstance().removeInternatDialog();
            YXPay.getInstance().setPayParams(null);
        }
		if (code == 5) {
			SubmitExtraDataUtil.submitOrSaveData(null, 208, null, null, msg, null);
		}
		for (IYXSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * 获取保存的结果
	 */
    InitResult initResult;
	/**
	 * Stores the result on every call, but only the first call since start or release begins the
	 * chain. With the user plugin, the user agreement check starts; without it, initialization
	 * goes straight to the OAID step with a fresh InitResult.
	 */
	public void onInitResult(InitResult result) {
        initResult=result;
		LogUtil.iT(TAG, "listeners.size()=" + listeners.size());
		if(!isInit) {
			isInit = true;
            if (PluginFactory.getInstance().isSupportPlugin(Constants.PLUGIN_TYPE_USER)) {
				UserAgreementUtil.checkUserAgreement(context);
            }else {
				LogUtil.i(TAG,"这是白包,直接回调初始化成功");
                onInitRequestPermissonResult(new InitResult());
            }
        }
    }

	public void checkUserAgreementResult() {
		// If change_ck_account is 1, the update check is skipped. Otherwise a checkUpdate value of
		// Integer.MIN_VALUE or 0 runs checkUpdate with the saved result, and any other value, e.g.
		// 1, goes straight to permissions.
		if(SPUtil.getInt(YXSDK.getInstance().getApplication(), "change_ck_account",0)==1){
            initRequestPermisson(initResult);
        } else {
            // 判断游戏是否检查更新
            if(Integer.MIN_VALUE==YXSDK.getInstance().getSDKParams().getInt("checkUpdate")||YXSDK.getInstance().getSDKParams().getInt("checkUpdate")==0){
                checkUpdate(initResult, listeners);
            }else {
                initRequestPermisson(initResult);
            }
        }
	}

    public void initRequestPermisson(InitResult result) {
	    // Runtime permissions are requested only when the user plugin exists and both the device
	    // API level and targetSdkVersion are 23 or higher. In every other case the chain moves
	    // directly to the OAID step.
	    if(PluginFactory.getInstance().isSupportPlugin(Constants.PLUGIN_TYPE_USER)){
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                PermissionYXUtil.initPersion(context);
            } else {
                onInitRequestPermissonResult(result);
            }
        }else {
            onInitRequestPermissonResult(result);
        }
    }

	public void onInitRequestPermissonResult(final InitResult result){
		LogUtil.iT(TAG,"onInitRequestPermissonResult");
		YXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				/*获取oaid*/
				boolean oaidInit = CacheUtil.oaidInit(context);
				if(!oaidInit) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							LogUtil.iT(TAG, "oaid InitEntry");
							MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
								@Override
								public void OnIdsAvalid(String ids) {
									LogUtil.iT(TAG,"oaid= " + ids);
									CacheUtil.setOAID(ids,context);
									inGames(result);
								}

								@Override
								public void OnIdsFail() {
									LogUtil.iT(TAG, "OnIdsFail");
									CacheUtil.setOAID("unknow",context);
									inGames(result);
								}
							});
							miitHelper.getDeviceIds(context);
						}
					});
					thread.start();
				}else{
					inGames(result);
				}
			}
		});
	}
	/*在获取完oaid之后执行*/
	private void inGames(final InitResult result){
		LogUtil.iT(TAG,"inGames");
        YXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Makes this body run at most once, even if several paths reach inGames.
                if (initGame) {
                    LogUtil.iT(TAG, "已经 inGames");
                    return;
                }
                initGame = true;

                // Order: app events start, init and extra data are submitted, the upload task
                // starts, listeners get the result, and the activity list is fetched only when
                // isActivities equals 1.
                YXAppEvents.getInstance().init();

                //上报设备信息
                SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_INIT);
                //submitConFigData
                SubmitExtraDataUtil.submitExtraData(null, 0);

                // 启动上报事件队列采集任务
                initTask();

                for (IYXSDKListener listener : listeners) {
                    LogUtil.i(TAG, "listener=" + listener);
                    listener.onInitResult(result);
                }
                if(YXSDK.getInstance().getSDKParams().getInt("isActivities")==1) {
                    initActivitiesList(false, "");
                }
            }
        });
    }

	public void initActivitiesList(boolean showDialog,String id) {
		// 封装参数
		JSONObject params = new JSONObject();
		try {
			// All ids are sent as strings; id fills field e and may be empty, since inGames passes
			// an empty string.
			params.put("a", getSDKAppID()+"");
			params.put("b", getSubSDKAppId()+"");
			params.put("d", getCurrChannel()+"");
			params.put("e", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.iT(TAG, "params:" + params);
		new GetActivitiesAT<String>(context, showDialog).execute(params);
	}

	/**
	 * Builds the same params as the two-argument version; roleId, serverId and fromArea go to the
	 * task's constructor, not into params.
	 */
	public void initActivitiesList(boolean showDialog,String id,String roleId,String serverId,String fromArea) {
		// 封装参数
		JSONObject params = new JSONObject();
		try {
			params.put("a", getSDKAppID()+"");
			params.put("b", getSubSDKAppId()+"");
			params.put("d", getCurrChannel()+"");
            params.put("e", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.iT("YXSDK", "params:" + params);
		new GetActivitiesAT<String>(context, showDialog, roleId, serverId, fromArea).execute(params);
	}

	public void onLoginResult(LoginResult result) {
		// The login event is submitted before listeners are notified.
		SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SDK_LOGIN_SUC);
		for (IYXSDKListener listener : listeners) {
			listener.onLoginResult(result);
		}
	}

	public void onSwitchAccount() {
		for (IYXSDKListener listener : listeners) {
			listener.onSwitchAccount();
		}
	}

	/**
	 * Empty: this overload notifies nobody; only the no-argument onSwitchAccount reaches
	 * listeners.
	 */
	public void onSwitchAccount(LoginResult result) {
	}

	public void onLogout() {

		for (IYXSDKListener listener : listeners) {
			LogUtil.iT(TAG, "onLogout");
			listener.onLogout();
		}
		// Listeners hear the logout first; then the FangCMUtil task stops and the cached user
		// extra data is cleared.
		FangCMUtil.getInstance().stopTask();
		//清空用户扩展信息
		YXUser.getInstance().setExtraData(null);
	}

	public void onPayResult(PayResult result) {
		// The pending pay dialog and parameters are cleared whatever the outcome. The price goes
		// to CommonUtil only for pay SDK types 101 through 106 (104 counts, 100 and 107 do not);
		// CacheUtil records it for every type.
		YXCache.getInstance().removeInternatDialog();
        YXPay.getInstance().setPayParams(null);
		LogUtil.iT("YXSDK onPayResult listeners'size == ",listeners.size());
		if(result.getPaySdkType()>100 && result.getPaySdkType()<=106) {
			CommonUtil.SetTotalMoney(context,result.getPrice());
		}
		CacheUtil.setUserTotalMoney(context,result.getPrice());
		for (IYXSDKListener listener : listeners) {
			listener.onPayResult(result);
		}
	}

	/**
	 * 转发activityResult给Activity onActivityResult <br/>
	 * 描述：将返回结果传递各渠道sdk
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.iT("YXSDK onActivityResult == ",requestCode + "  " + resultCode + "  " + data);
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.iT("callback onActivityResult == ",callback.getClass());
				LogUtil.iT("callback onActivityResult == ",requestCode + "  " + resultCode + "  " + data);
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onBackPressed() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.iT("onBackPressed callback == ",callback);
				if (callback != null) {
					callback.onBackPressed();
				}
			}
		}
	}

	public void onCreate() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate();
			}
		}
	}

	public void onStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		}
	}

	public void onPause() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		}
	}

	public void onResume() {
		LogUtil.iT("onResume activityCallbacks size == ",activityCallbacks.size());
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(intent);
			}
		}
	}

	public void onStop() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	public void onDestroy() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}
	}

	boolean isInit = false;
	
	public void release() {
		
		LogUtil.iT(TAG, "release call");
		// Only isInit is reset, which lets onInitResult start the chain again. Activity callbacks
		// get onDestroy but stay registered, and initGame stays set.
		isInit = false;
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}
	}

	public void onRestart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onConfigurationChanged(newConfig);
			}
		}
	}

	/**
	 * These callbacks are separate from activityCallbacks and receive only resume and stop.
	 */
	public void payListResume() {
		if (payListActivityCallbacks != null) {
			for (IActivityCallback callback : payListActivityCallbacks) {
				callback.onResume();
			}
		}
	}

	public void payListStop() {
		if (payListActivityCallbacks != null) {
			for (IActivityCallback callback : payListActivityCallbacks) {
				callback.onStop();
			}
		}
	}

	public void setPayListActivityCallbacks(IActivityCallback callback) {
		// Created lazily; null and duplicate callbacks are ignored.
		if (payListActivityCallbacks == null) {
			payListActivityCallbacks = new ArrayList<IActivityCallback>(5);
		}
		if (!payListActivityCallbacks.contains(callback)) {
			if (callback != null) {
				payListActivityCallbacks.add(callback);
			}
		}
	}
}
