/*
 * Static wrapper over the private "bn_user" SharedPreferences file, opened with the context from
 * SdkManager.getAppContext. Each accessor calls init first when the file is not yet open, so no
 * separate setup call is needed. Writes use commit, which blocks until the change is on disk.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltano.sdk.statistics.BnLog;

public class SharePreUtils {

	private static SharedPreferences mSharedPreferences ;
	/**
	 * One editor is reused for every write from every caller.
	 */
	private static SharedPreferences.Editor editor;
	private static boolean isInit = false;
	public static void init() {
		BnLog.easyLog("init","init sharepreference");
		try {
			mSharedPreferences = SdkManager.getInstance().getAppContext().getSharedPreferences("bn_user", Context.MODE_PRIVATE);
			editor = mSharedPreferences.edit();
			editor.apply();
			isInit = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void putString(String key, String value) {
		if (!isInit || editor==null) {
			init();
		}
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getString(String key)  {
		if (!isInit || mSharedPreferences==null){
			init();
		}
		// Missing keys read as "" for strings, 0 for int and long, and false for boolean.
		return mSharedPreferences.getString(key, "");
	}
	
	public static void putInt(String key, int value)   {
		if (!isInit || editor==null){
			init();
		}
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getInt(String key){
		if (!isInit || mSharedPreferences==null){
			init();
		}
		return mSharedPreferences.getInt(key, 0);
	}
	
	public static void putBoolean(String key, boolean value)   {
		if (!isInit || editor==null){
			init();
		}
		editor.putBoolean(key, value);
		editor.commit();
		
	}
	
	public static boolean getBoolean(String key)   {
		if (!isInit || mSharedPreferences==null){
			init();
		}
		return mSharedPreferences.getBoolean(key, false);
	}
	
	public static void putLong(String key, long value)   {
		if (!isInit || editor==null){
			init();
		}
		editor.putLong(key, value);
		editor.commit();
	} 
	
	public static long getLong(String key)   {
		if (!isInit || mSharedPreferences==null){
			init();
		}
		return mSharedPreferences.getLong(key, 0);
	}
	
	/**
	 * Same lookup as getString; the value comes back as the stored string.
	 */
	public static String getObject(String key) {
		if (!isInit || mSharedPreferences==null){
			init();
		}
		return mSharedPreferences.getString(key, "");
	}
	
	public static void remove(String key){
		if (!isInit || editor==null){
			init();
		}
		editor.remove(key);
		editor.commit();
		
	}

	/**
	 * Leaves the key present with an empty value, while remove drops it.
	 */
	public static void deleteKey(String key) {
		SharePreUtils.putString(key, "");
	}
	
}
