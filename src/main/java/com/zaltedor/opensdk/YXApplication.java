/*
 * Forwards application create, base-context attach and configuration changes to the YXSDK
 * singleton. It also sets up multidex, a hidden-API warning flag and the OAID library, and it
 * keeps one session id per process with a shared counter.
 */
package com.zaltedor.opensdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.JLibrary;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.CacheUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class YXApplication extends Application {
	/**
	 * A random id of 32 hex characters, made once per process when the class loads.
	 */
	public static String sessionId = UUID.randomUUID().toString().replace("-", "");
	public static AtomicInteger sid_index = new AtomicInteger(0);
	@Override
	public void onCreate() {
		super.onCreate();
		YXSDK.getInstance().onAppCreate(this);
		//修改hide接口报错兼容
		if(Build.VERSION.SDK_INT > 27) {
			try {
				@SuppressLint("PrivateApi")
				Class<?> aClass = Class.forName("android.app.ActivityThread");
				Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
				declaredMethod.setAccessible(true);
				Object activityThread = declaredMethod.invoke(null);
				@SuppressLint("DiscouragedPrivateApi")
				Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
				mHiddenApiWarningShown.setAccessible(true);
				mHiddenApiWarningShown.setBoolean(activityThread, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// JLibrary.InitEntry runs only when CacheUtil.oaidInit returns false, and its exceptions
		// are caught so they do not stop startup.
		if (!CacheUtil.oaidInit(this)) {
			LogUtil.iT("CKApplication","CacheDataUtil.oaidInit" );
			try{
				JLibrary.InitEntry(this);
			} catch (Exception ee){
				ee.printStackTrace();
			}
		}

	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		YXSDK.getInstance().onAppAttachBaseContext(this, base);
		try{
			// MultiDex.install runs inside attachBaseContext after the SDK hook, which is before
			// onCreate, and its failures are only printed.
			MultiDex.install(this);
		} catch (Exception ee){
			ee.printStackTrace();
		}


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		YXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
