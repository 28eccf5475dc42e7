/*
 * Drives the READ_PHONE_STATE check that gates SDK initialisation, ending each path in
 * YXSDK.onInitRequestPermissonResult. initPersion registers activityCallbackAdapter with YXSDK,
 * then reports at once, requests the permission, or shows a guidance dialog, depending on the
 * current grant, a first-request flag in SPUtil and the ForceOpenPersion SDK parameter. The
 * system's answer comes back in activityCallbackAdapter under request code readPhoneState, which
 * repeats the same choice between reporting and the dialog.
 */
package com.zaltedor.opensdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.files.SPUtil;

public class PermissionYXUtil {
	public static final int initType = 1;
	public static final int WRITE = 2;
	public static final int readPhoneState = 3;
	final static String TAG = PermissionYXUtil.class.getSimpleName();
	/**
	 * SPUtil key that reads true until the first request has been made.
	 */
	public static String FirstRequestReadPhoneStateKey = "isFirstRequestReadPhoneState";

	/**
	 * The adapter is registered first so that a request sent below has a handler for its result.
	 */
	public static void initPersion(Activity context) {
		YXSDK.getInstance().setActivityCallback(activityCallbackAdapter);
		// 设备信息权限
		int permission_READ_PHONE_STATE = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		LogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
		if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED) {
			LogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
			boolean isFirstRequestRead = SPUtil.getBoolean(context, FirstRequestReadPhoneStateKey, true);
			//1 第一次，直接申请READ_PHONE_STATE
			if (isFirstRequestRead) {
				LogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
				requestReadPhoneState(context);
			}
			//2 不是第一次，根据是否点击了不再提示分别处理
			else {
				//当点击不再提示时shouldShowRequestPermissionRationale返回false
				boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE);
				if (shouldShowRequestPermissionRationale) {
					LogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
					requestReadPhoneState(context);
				} else {
					LogUtil.iT(TAG, "被拒绝，且点击不再提示的");
					// With ForceOpenPersion at 1 the flow waits on the dialog; any other value
					// lets initialisation continue without the permission.
					if (YXSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1) {
						//3，弹出权限说明框（引导用户手动打开读取设备权限）
						showPermissionDes(context);
					} else {
						InitResult result = new InitResult();
						YXSDK.getInstance().onInitRequestPermissonResult(result);
					}
				}
			}
		} else {
			LogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
			InitResult result = new InitResult();
			YXSDK.getInstance().onInitRequestPermissonResult(result);
		}
	}

	//申请获取设备权限
	private static void requestReadPhoneState(Context context) {
		// Cleared before requesting so later calls to initPersion take the rationale branch
		// instead of the first-time branch.
		SPUtil.setBoolean(context, FirstRequestReadPhoneStateKey, false);
		// The request goes through YXSDK's context, not the passed one. The code readPhoneState
		// routes the answer to the switch in activityCallbackAdapter.
		ActivityCompat.requestPermissions(YXSDK.getInstance().getContext(), new String[]{Manifest.permission.READ_PHONE_STATE}, readPhoneState);
	}

	//被拒绝了 事先弹出的框
	private static void showPermissionDes(final Activity mContext) {
		// Builds a dialog that ignores back and outside touches; it closes only when the second
		// button finds the permission granted.
		YXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.iT(TAG, "弹出权限说明框");
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				final AlertDialog create = builder.create();
				create.setCancelable(false);
				create.setCanceledOnTouchOutside(false);
				View view = View.inflate(mContext, UniR.getLayoutId(mContext, "dialog_permission_des"), null);
				Button toSetting = (Button) view.findViewById(UniR.getViewID(mContext, "toSetting"));
				Button exitGame = (Button) view.findViewById(UniR.getViewID(mContext, "exitGame"));
				create.show();
				create.setContentView(view);
				//进入权限设置页面，然后手动授权
				toSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.iT(TAG, "进入权限设置页");
						// Opens the app's system settings page; the dialog stays open so the user
						// can return and press the other button.
						DeviceUtil.getAppDetailSettingIntent(mContext);
					}
				});
				//继续游戏  点击继续游戏按钮，检查是否已获取读取设备权限，已获取进入游戏，未获取则提示并停留在当前页面
				exitGame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.iT(TAG, "继续游戏");
						// The grant is checked again on every press, so a permission given in
						// settings is picked up without restarting.
						int permission_READ_PHONE_STATE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
						if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED) {
							create.cancel();
							// 设备信息
							InitResult result = new InitResult();
							YXSDK.getInstance().onInitRequestPermissonResult(result);
						} else {
							Toast.makeText(mContext, "因不允许获取手机识别码，无法进入游戏，请点击左下角按钮“设置”前往“应用权限”中允许获取，设置完成后可进入游戏", Toast.LENGTH_LONG).show();
						}
					}
				});

			}
		});
	}

	/**
	 * Registered with YXSDK by initPersion; only the readPhoneState code is acted on, and every
	 * other code is just logged.
	 */
	static ActivityCallbackAdapter activityCallbackAdapter = new ActivityCallbackAdapter() {
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			LogUtil.iT(TAG, "requestCode:" + requestCode);
			for (int i = 0; i < grantResults.length; i++) {
				LogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
			}
			switch (requestCode) {
				case readPhoneState:
					LogUtil.iT(TAG, "PermissionUtil.readPhoneState ； grantResults.length=" + grantResults.length);
					// An empty result array makes no result call at all, so the flow gets no
					// report for that request.
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							LogUtil.iT(TAG, "设备信息 已经获取对应权限");
							// 设备信息
							InitResult result = new InitResult();
							YXSDK.getInstance().onInitRequestPermissonResult(result);
						} else {
							LogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
							// A denial here follows the same ForceOpenPersion rule as initPersion:
							// 1 shows the dialog, anything else continues as if granted.
							if (YXSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1) {
								//强制开启权限，显示弹框
								showPermissionDes(YXSDK.getInstance().getContext());
							} else {
								//直接当作获取了权限，进入下一步流程
								InitResult result = new InitResult();
								YXSDK.getInstance().onInitRequestPermissonResult(result);
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
