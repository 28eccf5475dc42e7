/*
 * Runs a repeating upload task on the main thread while the stored auth status is anything other
 * than "1". The task is paused when the app leaves the foreground and resumed when it returns.
 * `init` stores the context, registers the start/stop callbacks and starts the first run.
 * `initTask`, `onStart`, `stopHandler` and `stopTask` share the handler and runnable fields;
 * `stopTask` discards them so that the next `initTask` builds a new pair.
 */
package com.zaltedor.opensdk.utils.fangchenmi;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;

import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;

import java.util.List;

public class FangCMUtil {
	protected static final String TAG = FangCMUtil.class.getSimpleName();

	/**
	 * 用于保存当前用户是否已实名认证
	 */
	public static final String user_auth_status = "user_auth_status";
	private static FangCMUtil instance;
	private Context context;
	/**
	 * A static flag shared by all callers. `onStart` acts only when it changes from false to true,
	 * and `onStop` clears it once the app is no longer in the foreground.
	 */
	public static boolean isActive = false;

	public static FangCMUtil getInstance() {
		if (instance == null) {
			instance = new FangCMUtil();
		}
		return instance;
	}

	/**
	 * Must run before the callbacks fire, because `onStop` reads this context. `initTask` does
	 * nothing while the context is null.
	 */
	public void init(Context context) {
		this.context = context;
		YXSDK.getInstance().setActivityCallback(activityCallbackAdapter);
		initTask();
	}

	ActivityCallbackAdapter activityCallbackAdapter = new ActivityCallbackAdapter() {
		@Override
		public void onStop() {
			// Stopping only cancels pending posts and leaves the handler and runnable in place, so
			// `onStart` can post the same runnable again.
			if (!isAppOnForeground(FangCMUtil.this.context)) {
				isActive = false;
				stopHandler();
			} else {
				LogUtil.iT(TAG, "应用还在前台");
			}
		}

		@Override
		public void onStart() {
			if (isActive == false) {
				isActive = true;
				// The flag is already true at this point, so repeated starts without extra data
				// post nothing until an `onStop` resets the flag.
				if (YXUser.getInstance().getExtraData() == null) {
					return;
				}
				if (FangCMUtil.this.handler != null && antiaddiUploadRunable != null) {
					FangCMUtil.this.handler.postDelayed(antiaddiUploadRunable, 0);
				} else {
					// If `stopTask` has cleared the pair, it is rebuilt here, which again depends
					// on the stored auth status.
					initTask();
				}
			}
		}
	};

	private UploadRunable antiaddiUploadRunable;

	private Handler handler;

	private void initTask() {

		// 用户未进行实名认证时，启动定时向服务端提交数据的任务
		LogUtil.iT(TAG, "user_auth_status = " + SPUtil.getString(context, user_auth_status, "1"));
		// A missing value defaults to "1", so the task starts only when a value other than "1" has
		// been stored.
		if (context != null && !"1".equals(SPUtil.getString(context, user_auth_status, "1"))) {
			LogUtil.iT(TAG, "begin upload time task");
			// Reusing an existing pair cancels its pending post and in-flight request first, so
			// only one schedule runs after the post below.
			if (handler != null && antiaddiUploadRunable != null) {
				LogUtil.iT(TAG, "handler 正在运行，先停止任务,再启动任务");
				stopHandler();
			} else {
				handler = new Handler(context.getMainLooper());
				antiaddiUploadRunable = new UploadRunable(handler, context);
			}
			handler.post(antiaddiUploadRunable);
		}
	}

	/**
	 * Returns true only if a running process named exactly after the package reports
	 * `IMPORTANCE_FOREGROUND`; a null process list gives false.
	 */
	public boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Nulling both fields makes the later checks treat the task as never created.
	 */
	public void stopTask() {
		stopHandler();
		handler = null;
		antiaddiUploadRunable = null;
	}

	private void stopHandler() {
		LogUtil.iT(TAG, "stopHandler");
		if (handler != null && antiaddiUploadRunable != null) {
			antiaddiUploadRunable.cancleTask();
			handler.removeCallbacks(antiaddiUploadRunable);
		}
	}

}
