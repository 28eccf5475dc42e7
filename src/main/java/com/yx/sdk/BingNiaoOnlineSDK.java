/*
 * Connects the YXSDK framework to the BN_Platform channel SDK through one lazily created instance.
 * initSDK stores the activity in mContext and reads SDKName. It starts the platform, asks for the
 * phone-state permission when needed, initializes the channel and forwards activity lifecycle
 * events. Login runs in three steps: the platform login, a server check in loginToCKServer, then
 * onLoginRsp, which hands the server's data back to the platform before YXSDK hears the result.
 * Payment fetches an order first; parseOrderInfo then builds the purchase from mParams and from
 * the extraData last given to submitExtraData, so both must already be set.
 */
package com.yx.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.adapter.YXSDKAdapter;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.database.YXEventTool;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.RequestParamUtil;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.jaltano.sdk.platform.BN_Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

/**
 * Holds the session state that the callbacks read: mContext from initSDK, mData from an account
 * switch, mParams and orderId from the current purchase, and extraData from the last role report.
 */
public class BingNiaoOnlineSDK extends YXSDKAdapter {
	private static String TAG = "BingNiaoOnlineSDK";
	/**
	 * initSDK overwrites this default with the SDKName param; request builders receive it, and
	 * loginToCKServer branches on "395" or "392".
	 */
	private String sdkname = "395";
	private static BingNiaoOnlineSDK instance;
	private String muserId;
	private PayParams mParams;
	private UserExtraData extraData;
	private Activity mContext;
	private JSONObject mData;
	private ExitIAPListener exitIAPListener;
	private String orderId;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BingNiaoOnlineSDK getInstance() {
		if (instance == null) {
			instance = new BingNiaoOnlineSDK();
		}
		return instance;
	}

	private BingNiaoOnlineSDK() {

	}

	private void parseSDKParams(SDKParams params) {
		sdkname = params.getString("SDKName");
	}

	/**
	 * Call this first, because every later call uses mContext. The permission request runs only
	 * when both the device and targetSdkVersion are at API 23 or higher. For example, target 22 on
	 * an API 26 device goes straight to initChannelSDK.
	 */
	public void initSDK(Activity context, SDKParams params) {
		this.mContext = context;
		parseSDKParams(params);
		BN_Platform.getInstance().onCreate(mContext);

		List<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.READ_PHONE_STATE");
		/**
		 * 6.0以下android系统不需要申请权限，兩個條件都滿足才需要運行時權限申請(
		 * 即必須targetSdkVersion为23以上，同时当前系统为android 6.0以上)
		 */
		int targetSdkVer = context.getApplicationInfo().targetSdkVersion;
		// Granted (66) or not, initChannelSDK runs and sends the init result to YXSDK.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& targetSdkVer >= Build.VERSION_CODES.M) {

			// Here initialization runs inside the callback, so it may finish after initSDK has
			// returned and after setActivityCallBack has run.
			BN_Platform.getInstance().onRequestRunPermission(mContext,
					permissions, new ICallback() {
						@Override
						public void onFinished(int retCode, JSONObject data) {
							if (retCode == 66) {
								LogUtil.iT(TAG, "权限申请成功");
								//动态权限申请成功了，再进行sdk初始化
								initChannelSDK(mContext);
							} else {
								LogUtil.iT(TAG, "权限申请失败");
								// Without the phone state the channel SDK still starts, so the game hears init.
								initChannelSDK(mContext);
							}
						}
					});
		} else {
			//6.0以下，直接进行sdk初始化即可
			initChannelSDK(mContext);
		}

		// 设置sdk生命周期回调
		setActivityCallBack();
	}

	/**
	 * Passes the current orientation as landscape or portrait, keeps SMS shown, and passes the app
	 * version name. retCode 64 sends YXSDK an empty InitResult; any other code sends onResult(2).
	 */
	private void initChannelSDK(Activity context) {
		int gameScreenOri = ((CommonUtil.isLandscape(mContext)) ? BN_Platform.LANDSCAPE
				: BN_Platform.PORTRAIT); // 当前游戏横竖屏
		boolean isHideSms = false;
		LogUtil.iT(TAG, "landscape:" + CommonUtil.isLandscape(mContext));
		LogUtil.iT(TAG,
				"DeviceUtil.getVersionName(mContext):"
						+ DeviceUtil.getVersionName(mContext));
		BN_Platform.getInstance().init(mContext, gameScreenOri, isHideSms,
				DeviceUtil.getVersionName(mContext), new ICallback() {

					@Override
					public void onFinished(int retCode, JSONObject data) {
						LogUtil.iT(TAG, "retCode：" + retCode);
						LogUtil.iT(TAG, "data：" + data);

						if (64 == retCode) {
							LogUtil.iT(TAG, "sdk初始化成功");
							LogUtil.iT(TAG,
									BN_Platform.getInstance().getAppID());
							YXSDK.getInstance().onInitResult(new InitResult());
						} else {
							LogUtil.iT(TAG, "sdk初始化失败");
							YXSDK.getInstance().onResult(2,
									"初始化失败");
						}
					}
				});
	}

	/**
	 * If an account switch left data in mData, this skips the platform login and verifies that
	 * data with the server directly. Codes 5 and 6 both make YXSDK report a logout, but only 5
	 * keeps data for the next call.
	 */
	@Override
	public void login() {
		if (mData != null) {
			LogUtil.iT(TAG, "切换帐号成功后，登录-mData：" + mData);
			// 登录渠道的服务器
			loginToCKServer(mData);
			return;
		}
		LogUtil.iT(TAG, "登录login");
		BN_Platform.getInstance().login(mContext, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				LogUtil.iT(TAG, "retCode:" + retCode);
				LogUtil.iT(TAG, "data:" + data);

				if (0 == retCode) {
					// 登录成功
					loginToCKServer(data);

				} else if (2 == retCode) {
					// 用户取消登录
					onLoginFail(retCode + "_" + "登录取消" + "_");
				} else if (5 == retCode) {
					// 切换帐号成功
					mData = data;
					// mData stays set until the no-argument onLoginSuccess override clears it.
					YXSDK.getInstance().onLogout();

				} else if (6 == retCode) {
					// 切换帐号失败
					YXSDK.getInstance().onLogout();

				} else {
					onLoginFail(retCode + "_" + "登录失败" + "_");
				}
			}
		});
	}

	/**
	 * Sends the platform's game, channel and app IDs, plus uid and sid from the login data, as a
	 * login request built for sdkname. A null result and a nonzero resultCode each show a toast,
	 * report onResult(5) and submit a login-fail event.
	 */
	private void loginToCKServer(JSONObject data) {
		// 用户服务器校验
		JSONObject verifyInfo = new JSONObject();
		String uid = data.optString("uid");
		String sid = data.optString("sid");
		try {
			verifyInfo.put("gameId", BN_Platform.getInstance().getGameID());
			verifyInfo.put("channelId", BN_Platform.getInstance()
					.getChannelID());
			verifyInfo.put("appId", BN_Platform.getInstance().getAppID());
			verifyInfo.put("sid", sid);
			verifyInfo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBean requestBean = RequestParamUtil
				.getLoginRequesBeanBySdkName(verifyInfo, sdkname);
		new LoginHttpAsyncTask(mContext) {
			@Override
			protected void onPostExecute(JSONObject result) {
				if (isCancelled())
					return;
				if (null == result) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									UniR.getStringId("yxsdk_common_network_err")),
							Toast.LENGTH_SHORT).show();
					YXSDK.getInstance().onResult(5, "网络异常");
					SubmitExtraDataUtil.submitOrSaveData(null, YXEventTool.EventType.TYPE_LOGIN_FAIL, null, "-1",
							"网络异常", null);
					return;
				}
				LogUtil.iT("", "登录返回的resultCode " + result.optInt("resultCode"));
				try {
					int resultcode = result.getInt("resultCode");
					if (0 != resultcode) {
						// 渠道返回的结果吗不是0时，那么提示登录失败
						String errormsg = result.getString("errMsg");
						Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT)
								.show();
						YXSDK.getInstance().onResult(5, errormsg);
						SubmitExtraDataUtil.submitOrSaveData(null, YXEventTool.EventType.TYPE_LOGIN_FAIL, null,
								resultcode + "", errormsg, null);
						return;
					}

					// A successful payload sits in object "a", with the uid in "aa" and the token
					// in "ab".
					JSONObject sucResult = result.optJSONObject("a");

					String uid = sucResult.optString("aa");
					String token = sucResult.optString("ab");
					// 缓存下来uid，上报角色信息时需要用到
					SPUtil.setString(mContext, "USER_ID", uid);

					// 缓存uid和SdkToken
					String sdkToken = sucResult.optString("c" + "kToken");
					// The uid/token pair is cached only when the server returned a non-empty
					// ckToken.
					if (!TextUtils.isEmpty(sdkToken)) {
						ASPUtil.setUidAndToken(mContext, uid, sdkToken);
					}

					// sdkname decides which field goes back to the platform: "ac" for "395" and
					// "resp" for "392". Any other value ends here without calling onLoginRsp, so
					// YXSDK gets no login result.
					if ("395".equals(sdkname)) {
						String sdkData = sucResult.getString("ac");
						onLoginRsp(uid, token, sdkData);
					} else if ("392".equals(sdkname)) {
						sucResult.optString("data");
						String resp = sucResult.optString("resp");
						onLoginRsp(uid, token, resp);
					}

				} catch (JSONException e) {
					// Lands here when resultCode or errMsg is missing, or when "ac" is missing for
					// "395".
					YXSDK.getInstance().onResult(5, "数据解析异常");
					SubmitExtraDataUtil.submitOrSaveData(null, YXEventTool.EventType.TYPE_LOGIN_FAIL, null, "-1",
							"网络异常", null);
					e.printStackTrace();
				}

			}
		}.execute(requestBean);
	}

	/**
	 * 首先回传sdk服务器 1. 成功后调用onLoginSuccess 2. 失败则调onLoginFail
	 */
	protected void onLoginRsp(final String uid, final String token,
			String resp) {
		LogUtil.iT(TAG, "uid:" + uid);
		LogUtil.iT(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
		LogUtil.iT(TAG, "data:" + resp);
		// Only retCode 7 completes the login. YXSDK then gets a LoginResult that carries the
		// current channel and app ID as strings, followed by onLoginSuccess and a login-success
		// event.
		BN_Platform.getInstance().onLoginRsp(resp, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				LogUtil.iT(TAG, "retCode:" + retCode);
				LogUtil.iT(TAG, "data:" + data);
				/**
				 * 回传成功
				 */
				if (retCode == 7) {
					LogUtil.iT(TAG, "回传成功");
					LoginResult loginResult = new LoginResult(
							uid,
							YXSDK.getInstance().getCurrChannel() + "",
							token,
							YXSDK.getInstance().getCKAppID() + "");
					YXSDK.getInstance().onLoginResult(loginResult);
					onLoginSuccess(uid, token);
					// 提交数据-登录成功
					SubmitExtraDataUtil
							.submitOrSaveData(YXEventTool.EventType.TYPE_LOGIN_SUC);
				} else {// 回传失败
					LogUtil.iT(TAG, "回传失败");
					onLoginFail("回传信息失败");
				}
			}
		});
	}

	/**
	 * Clears the account-switch data, so the next login() opens the platform login again.
	 */
	@Override
	protected void onLoginSuccess() {
		mData = null;
	}

	/**
	 * Only retCode 21 makes YXSDK report a logout; other codes are just logged.
	 */
	public void logout() {
		BN_Platform.getInstance().logout(mContext, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				LogUtil.iT(TAG, "注销账号, retCode:" + retCode);
				LogUtil.iT(TAG, "注销账号, data:" + data);

				if (21 == retCode) {
					/**
					 * 退出登录成功
					 * 
					 */
					LogUtil.iT(TAG, "注销账号 成功");
					YXSDK.getInstance().onLogout();
				} else {
					LogUtil.iT(TAG, "注销账号 失败");
				}
			}
		});
	}

	/**
	 * Keeps params in mParams for parseOrderInfo, searchOrder and the success callback, then
	 * requests an order with the channel pay type.
	 */
	@Override
	public void pay(PayParams params) {
		mParams = params;
		// 获得订单号
		RequestBean requestBean = RequestParamUtil
				.getPayRequesBeanBySdkName(sdkname,
						Constants.PAYTYPE_CHANNEL, mParams);
		new GetOrderHttpAsyncTask(mContext, requestBean).execute(requestBean);
	}

	/**
	 * Builds the platform purchase from the order result, mParams and extraData, and
	 * submitExtraData is the only place that sets extraData. The product name also fills
	 * product_type and desc, and the count is fixed at 1.
	 */
	@Override
	public void parseOrderInfo(RequestBean requestBean,
			HashMap<String, String> result) {
		orderId = result.get("orderId");
		String callBackUrl = result.get("callBackUrl");
		String ratio = result.get("rate");// 游戏自定义比例字段
		LogUtil.iT(TAG, "orderId:" + orderId);
		LogUtil.iT(TAG, "callBackUrl:" + callBackUrl);
		LogUtil.iT(TAG, "ratio:" + ratio);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cp_order_id", orderId);
		map.put("role_id", extraData.getRoleID());
		map.put("role_name", extraData.getRoleName());
		map.put("role_level", Integer.parseInt(extraData.getRoleLevel()));
		map.put("vip_level", extraData.getVip());
		map.put("server_id", extraData.getServerID());
		map.put("server_name", extraData.getServerName());
		map.put("amount", mParams.getPrice());
		map.put("product_count", 1);
		map.put("product_name", mParams.getProductName());
		map.put("product_type", mParams.getProductName());// 送游戏定义的字段
		map.put("product_id", mParams.getProductId());// 送游戏定义的字段
		map.put("desc", mParams.getProductName());
		// A missing or empty rate becomes "10"; a rate of "5" is sent unchanged.
		map.put("rate", TextUtils.isEmpty(ratio) ? "10" : ratio);// 未传rate会到默认为10
		map.put("notify_url", callBackUrl);

		BN_Platform.getInstance().buy(mContext, map, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				LogUtil.iT(TAG, "retCode:" + retCode);
				LogUtil.iT(TAG, "data:" + data);
				// retCode 32 tells the game of success 1800 ms later on the main thread; any other
				// code starts a server order query.
				if (32 == retCode) {
					// 支付成功，延迟通知游戏
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							onPaySuccess(mParams);
						}
					}, 1800);
				} else {
					searchOrder();
				}
			}
		});

	}

	/**
	 * Shows a progress dialog that can't be dismissed, waits 2000 ms, then queries the order
	 * through CheckOrderThirPayHttpAsyncTask and hands it the dialog. The query reuses mParams,
	 * sends the orderId from parseOrderInfo as param "u", and puts the IsTest SDK param in the
	 * extra JSON.
	 */
	private void searchOrder() {
		ProgressDialog mProgressDialog = ProgressDialog.show(mContext, null, "订单查询中...");
		mProgressDialog.setCancelable(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				JSONObject extra = new JSONObject();
				try {
					extra.put("isTest", YXSDK.getInstance().getSDKParams().getInt("IsTest"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestBean requestBean = RequestParamUtil.getPayRequesBeanBySdkName(extra,
						sdkname, Constants.PAYTYPE_CHANNEL, mParams);
				requestBean.addParam("u", orderId);
				requestBean.setApiUrl(RequestParamUtil.getQueryOrderUrl(sdkname));
				new CheckOrderThirPayHttpAsyncTask(mContext, Constants.PAYTYPE_CHANNEL, mParams,
						mProgressDialog, null).execute(requestBean);
			}
		}, 2000);
	}

	/**
	 * Calls the stored listener's onFinish only on retCode 27; other codes never call it.
	 */
	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		this.exitIAPListener = exitIAPListener;
		BN_Platform.getInstance().exit(mContext, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				// 退出游戏回调
				if (27 == retCode) {
					BingNiaoOnlineSDK.this.exitIAPListener.onFinish();
				}
			}
		});
	}

	/**
	 * Caches extraData for later purchases and reports the role using the uid stored at login, cut
	 * before its last "&", so "abc&1" becomes "abc". callType 0 reports login role info, 3 a
	 * created role and 1 an update; any other type is only cached.
	 */
	@Override
	public void submitExtraData(UserExtraData extraData) {
		this.extraData = extraData;
		int callType = extraData.getCallType();
		muserId = SPUtil.getString(mContext, "USER_ID", "");
		LogUtil.iT(TAG, "muserId:" + muserId);
		LogUtil.iT(TAG, "muserId.substring:"
				+ muserId.substring(0, muserId.lastIndexOf("&")));
		LogUtil.iT(TAG, "callType:" + callType);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", muserId.substring(0, muserId.lastIndexOf("&")));
		map.put("rid", extraData.getRoleID());
		map.put("rn", extraData.getRoleName());
		map.put("rl", Integer.parseInt(extraData.getRoleLevel()));
		map.put("vl", extraData.getVip());
		map.put("sid", extraData.getServerID());
		map.put("sn", extraData.getServerName());
		map.put("rcoin", 0);
		map.put("party", "unknow"); // 无帮派
		map.put("rctime", extraData.getRoleCTime());

		switch (callType) {
		case 0:
			LogUtil.iT(TAG, "进入游戏， 上传角色信息initRoleInfo");
			BN_Platform.getInstance().onLoginRoleInfo(mContext, map);
			break;
		case 3:
			BN_Platform.getInstance().onUploadCreateRole(mContext, map);
			break;

		case 1:
			LogUtil.iT(TAG, "进入游戏，  更新角色信息updateRoleInfo");
			BN_Platform.getInstance().onUpdateRoleInfo(mContext, map);
			break;
		}
	}

	/**
	 * 设置页面生命周期的回调
	 */
	private void setActivityCallBack() {
		// Each event runs the adapter default first, then calls the platform method of the same
		// name with mContext.
		YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				super.onResume();
				BN_Platform.getInstance().onResume(mContext);
			}

			@Override
			public void onStop() {
				super.onStop();
				BN_Platform.getInstance().onStop(mContext);
			}

			@Override
			public void onPause() {
				super.onPause();
				BN_Platform.getInstance().onPause(mContext);
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				BN_Platform.getInstance().onNewIntent(mContext, intent);
			}

			@Override
			public void onStart() {
				super.onStart();
				BN_Platform.getInstance().onStart(mContext);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				BN_Platform.getInstance().onActivityResult(mContext,
						requestCode, resultCode, data);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				BN_Platform.getInstance().onRequestPermissionsResult(mContext,
						requestCode, permissions, grantResults);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				BN_Platform.getInstance().onRestart(mContext);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				BN_Platform.getInstance().onDestroy(mContext);
			}
		});
	}

	
}
