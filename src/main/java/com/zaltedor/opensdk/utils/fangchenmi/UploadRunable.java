/*
 * A `Runnable` that sends one report per run with app, channel, device, user, role and session
 * fields, using a background async task. On success it reposts itself after the delay in the
 * server's "data" field, or stops the task through `FangCMUtil` when that delay is not positive.
 * Result code 12 opens a real-name dialog, and codes 21–23 show a tip that logs out on either
 * button. Failed requests are retried twice at once, and each later failure waits 60 seconds.
 */
package com.zaltedor.opensdk.utils.fangchenmi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RoleDataRequestBean;
import com.zaltedor.opensdk.interfaces.BindIdCardDialogCloseListener;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.ChildThreadYXAsyncTask;
import com.zaltedor.opensdk.utils.net.HttpPostUtil;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import java.util.UUID;

import org.json.JSONObject;

public class UploadRunable implements Runnable {
	protected static final String TAG = UploadRunable.class.getSimpleName();
	/**
	 * Counts consecutive failures; `contiPost` resets it to zero.
	 */
	private int resendTime = 0;
	Handler handler = null;
	Context mContext = null;
	/**
	 * Static, so it is created once per class load and shared by every instance. With the dashes
	 * removed it is 32 hex characters.
	 */
	public static String sessionId = UUID.randomUUID().toString().replace("-", "");

	public UploadRunable(Handler handler, Context context) {
		this.handler = handler;
		mContext = context;
	}

	@Override
	public void run() {
		submitExtraData();
	}

	public void submitExtraData() {
		String url = YXSDK.getInstance().getOLHost() + "/z/11a";

		final RoleDataRequestBean roleDataRequestBean = new RoleDataRequestBean();
		roleDataRequestBean.setApiUrl(url);
		roleDataRequestBean.addParam("a1", YXSDK.getInstance().getSDKAppID());
		roleDataRequestBean.addParam("a2", YXSDK.getInstance().getSubSDKAppId());
		roleDataRequestBean.addParam("a3", YXSDK.getInstance().getCurrChannel());
		roleDataRequestBean.addParam("a4", YXSDK.getInstance().getSubChannelID());
		// 设备IMEI
		roleDataRequestBean.addParam("a5", DeviceUtil.getIMEI(YXSDK.getInstance().getContext()));
		// 用户ID通过SP缓存获取
		roleDataRequestBean.addParam(
				"a7",
				SPUtil.getString(YXSDK.getInstance().getContext(), "USER_ID_TO_ACCOUNT", "unknow"));

		// Role and server ids are sent only when extra data is present; otherwise a8 and a6 are
		// left out.
		if (YXUser.getInstance().getExtraData() != null) {
			/** 角色Id */
			roleDataRequestBean.addParam("a8", YXUser.getInstance().getExtraData().getRoleID());
			/** 区服Id */
			roleDataRequestBean.addParam("a6", YXUser.getInstance().getExtraData().getServerID());
		}
		// 会话ID
		roleDataRequestBean.addParam("a9", sessionId);
		// 实名认证状态 0:未认证；1:已认证
		roleDataRequestBean
				.addParam("a10", SPUtil.getString(YXSDK.getInstance().getContext(),
						"user_auth_status", "0"));
		// 当前时间戳
		roleDataRequestBean.addParam("a11", System.currentTimeMillis());
		// 单次登录总时长
		roleDataRequestBean.addParam("a12", (System.currentTimeMillis() - YXUser.startTime));

		// Each submit replaces this field, so `cancleTask` can reach only the most recent request.
		childThreadYXAsyncTask = new ChildThreadYXAsyncTask<Void, Void, JSONObject>(YXSDK.getInstance().getContext()) {
			protected JSONObject doInBackground(Void... params) {
				return HttpPostUtil.doHttpPostReturnJsonObject(UploadRunable.this.mContext, roleDataRequestBean);
			};

			protected void onPostExecute(JSONObject result) {
				String fangCM_startUp = "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，";
				// A null response or a missing resultCode counts as failure. With resendTime
				// starting at 0, the first failure makes it 1 and the second makes it 2, and both
				// resubmit at once. The third makes it 3 and reposts after 60000 ms. The counter
				// is not reset on this path, so every later failure also waits a minute.
				if (result == null || result.optInt("resultCode", -1) == -1) {
					LogUtil.iT(TAG, "防沉迷数提交失败 resendTime=" + resendTime);
					// 三次以内再次请求
					resendTime++;
					if (resendTime <= 2) {
						submitExtraData();
					} else {
						UploadRunable.this.handler.postDelayed(UploadRunable.this, 60 * 1000);
					}
					return;
				}
				int resultCode = result.optInt("resultCode", -1);
				// Seconds until the next report; it defaults to 0, which ends the cycle in
				// `contiPost`.
				int time = result.optInt("data", 0);
				String showTips = null;
				if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 10 || resultCode == 11
						|| resultCode == 20) {
					LogUtil.iT(TAG, "防沉迷数提交成功+" + result.toString());
					contiPost(time);
				} else if (resultCode == 12) {// 未实名，进行实名认证
					String authTips = fangCM_startUp + "未实名验证的账号试玩满60分钟后，需要进行实名认证才能进入游戏。请在下方填入对应信息进行认证。";
					// Casts `mContext` to `Activity`, so this branch requires the runnable to have
					// been built with an `Activity` context. Finishing the dialog resumes
					// reporting, and cancelling logs out.
					YXUser.getInstance().realNameAuthWithoutTipDialog((Activity) UploadRunable.this.mContext, 0, authTips, new BindIdCardDialogCloseListener() {
						@Override
						public void onFinish() {
							contiPost(time);
						}

						@Override
						public void onCancel() {
							YXSDK.getInstance().onLogout();
						}
					});
				} else if (resultCode == 21) {
					showTips = fangCM_startUp + "由于您的账号处于防沉迷限制，22时至次日8时将无法登陆游戏。";
				} else if (resultCode == 22) {
					showTips = fangCM_startUp + "您的账号当天登陆累计时长已达90分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";
				} else if (resultCode == 23) {
					showTips = fangCM_startUp + "您的账号于法定节假日当天登陆累计时长已达180分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";
				}
				// Codes 21–23 end in logout whichever button is pressed. Any code not handled
				// above neither reschedules nor logs out.
				if (showTips != null) {
					CommonUtil.showTip(UploadRunable.this.mContext, showTips, new YXMyCommonDialog.IMyDialogListener() {
						@Override
						public void clickConfrim() {
							YXSDK.getInstance().onLogout();
						}

						@Override
						public void clickCancel() {
							YXSDK.getInstance().onLogout();
						}
					});
				}
			};

		};
		childThreadYXAsyncTask.execute();
	}

	// 手动结束AsyncTask
	ChildThreadYXAsyncTask<Void, Void, JSONObject> childThreadYXAsyncTask;

	/**
	 * Safe to call before any submit; `cancel(true)` applies to the latest request.
	 */
	public void cancleTask() {
		if (childThreadYXAsyncTask != null) {
			childThreadYXAsyncTask.cancel(true);
		}
	}

	/**
	 * For example, time 30 reposts this runnable after 30000 ms. A time of 0 or less, or a null
	 * handler, calls `stopTask`, which discards the handler and runnable.
	 */
	private void contiPost(int time) {
		resendTime = 0;
		if (time > 0 && handler != null) {
			handler.postDelayed(UploadRunable.this, time * 1000);
		} else {
			FangCMUtil.getInstance().stopTask();
		}
	}

}
