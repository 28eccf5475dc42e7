/*
 * Holds one eagerly created SdkInfo that the SDK fills at startup and reads later. create stores
 * the application context, loads channel, game and app ids from META-INF and the manifest, adds
 * channel prefixes from the state flags, starts an advertising-id lookup and sets a per-process
 * WebView directory. The static isInit flag limits initData and handleYSDK to the first create.
 * isFx and isChannelBn cache their answer in SdkInfo as 0 or 1, after reading IS_FX_GAME from the
 * bundled yh_sdk_config.json and probing for the YH_Common class. The other methods read manifest
 * or BuildConfig values, a cached first-launch time and assets.
 */
package com.jaltano.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.platform.BN_Platform;
import com.jaltano.sdk.statistics.BnLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ChannelManager;
import prj.iyinghun.platform.sdk.manager.ProxyApplication;

public class SdkManager {

	/**
	 * Set by handleYSDK on its first run and never cleared, so create skips both loading and
	 * prefixing for the rest of the process.
	 */
	private static boolean isInit = false;
	
	/**
	 * Built when the class loads, so getInstance never returns null and every caller shares one
	 * mSdkInfo.
	 */
	private static SdkManager mSdkManager = new SdkManager();
	private SdkInfo mSdkInfo = null;

	private SdkManager() {
		mSdkInfo = new SdkInfo();
	}


	public static SdkManager getInstance() {
		return mSdkManager;
	}

	public static void create(Context context){

		Log.v("BN_DEBUG", "[SdkManager] create");

		// Stored first because getAppContext, and through it initData, reads this field.
		BnSdkStateManager.getInstance().applicationContext = context;
		BnMiitHelper.getInstance().init(ProxyApplication.context);
        BnBugCrashUtils.init(context);
		AdvertSDK.getInstance().create(context);

		//尽可能早的初始化，以供其他方法调用
		// A second create keeps the channel that the first one loaded and prefixed.
		if (!isInit) {
			// initData must run before handleYSDK, because handleYSDK prepends its prefixes to the
			// xmlChannel that initData loads.
			SdkManager.getInstance().initData();
		}
        SdkManager.getInstance().handleYSDK();

		// The lookup runs on its own thread, so advertisingId may still be unset when create
		// returns.
		SdkManager.getInstance().getADID(BnSdkStateManager.getInstance().applicationContext);

		// Android P+: give this process its own WebView data directory
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Application.getProcessName and WebView.setDataDirectorySuffix exist only from API
			// 28, hence the version guard. The suffix must be set before any WebView is created in
			// the process or the call throws, and that throw is caught here.
			try {
				String processName = Application.getProcessName();
				Log.v("BN_DEBUG", "adapter webview from androidP and process " + processName);
				WebView.setDataDirectorySuffix(processName);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Prefers the context stored by create, otherwise asks initContext for its application
	 * context. If neither is set, the call on a null initContext throws, is caught, and null is
	 * returned.
	 */
	public Context getAppContext() {
		Context context = null;

		try {
			context = BnSdkStateManager.getInstance().applicationContext;
			if (context == null) {
				context = BnSdkStateManager.getInstance().initContext.getApplicationContext();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return context;
	}
	
    
	/**
	 * Two try blocks let appType and specialGameType still load when the first block throws;
	 * fields set before a failure keep their values.
	 */
	public void initData() {
		Log.v("BN_DEBUG", "[SdkManager] init sdk manager");

		try {
			
			String xmlChannelId = BnFileUtils.getMetaInfFile(getInstance().getAppContext(), "bn_channel.txt");
			// An empty or missing bn_channel.txt falls back to the manifest key "JUNHAI Channel".
			if (TextUtils.isEmpty(xmlChannelId)){
				xmlChannelId = ManifestUtils.get("JUNHAI Channel");
				mSdkInfo.xmlChannel = xmlChannelId;
			}else{
				mSdkInfo.xmlChannel = xmlChannelId;
			}
			mSdkInfo.gameId = ManifestUtils.get("YH_GAME_ID");
			mSdkInfo.channelId = ManifestUtils.get("YH_CHANNEL_ID");
			// isFx decides which manifest keys supply appId and paySign, and it may read the asset
			// config on its first call.
			if (this.isFx()) {
				mSdkInfo.appId = ManifestUtils.get("BN_APPID");
				mSdkInfo.paySign = ManifestUtils.get("BN_PAYSIGN");
			}else{
				mSdkInfo.appId = ManifestUtils.get("YH_APP_ID");
				mSdkInfo.paySign = ManifestUtils.get("YH_PAY_SIGN");
			}

		} catch (Throwable e) {
			Log.e("BN_DEBUG", "[SdkManager] nitData get manifest info error:" + e.getMessage());
			e.printStackTrace();
		}

		try {
			mSdkInfo.appType = ManifestUtils.get("BN_APP_TYPE");
			mSdkInfo.specialGameType = ManifestUtils.get("BN_SPECIAL_GAME_TYPE");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * True only when all five ids are non-empty; appType, specialGameType and orientation are not
	 * checked.
	 */
	public boolean checkUpManifestData(){
    	if(TextUtils.isEmpty(mSdkInfo.xmlChannel)
    	   ||TextUtils.isEmpty(mSdkInfo.appId)
    	   || TextUtils.isEmpty(mSdkInfo.gameId)
    	   || TextUtils.isEmpty(mSdkInfo.paySign) 
    	   ||TextUtils.isEmpty(mSdkInfo.channelId)) 
    	{
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isFx(){
		
		// isFx holds 0 for false, 1 for true and any other value for not yet known; only the
		// unknown case reads the config.
		if (0 == mSdkInfo.isFx) {
			return false;
		}else if (1 == mSdkInfo.isFx) {
			return true;
		}
	
		try {
			
			Context context = null; 
			
			if (BnSdkStateManager.getInstance().initContext != null) {
				context = BnSdkStateManager.getInstance().initContext;
			}else{
				context = ProxyApplication.context;
			}
			
			String conf = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
			String sFX = JsonUtils.getJsonDataValue(conf, "IS_FX_GAME");
			boolean isJunhai = false;//是否是BaseActivity
			// A true result needs both IS_FX_GAME equal to the string "true" and a loadable
			// YH_Common class; if either is missing the result is false, cached as 0.
			if ("true".equals(sFX)) {
				
				try {
					@SuppressWarnings("unused")
					Class<?> juhai = Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
					isJunhai = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
			mSdkInfo.isFx = isJunhai ? 1 : 0;
			Log.v("BN_DEBUG", "[SdkManager] the SDK is FX ? "+isJunhai);
			return isJunhai;
		} catch (Throwable e) {
			e.printStackTrace();
			// When reading the config throws, class presence alone decides. A missing class
			// returns false without caching, so the next call tries again.
			try {
				@SuppressWarnings("unused")
				Class<?> juhai = Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
				mSdkInfo.isFx = 1;
			} catch (Throwable e1) {
				e1.printStackTrace();
				Log.v("BN_DEBUG", "[SdkManager] the SDK is FX ? false");
				return false;
			}
			
			Log.v("BN_DEBUG", "[SdkManager] the SDK is FX ? true");
			return true;
		}
	}

	/**
	 * Counterpart of isFx: true only if IS_FX_GAME is "false" and YH_Common loads. An exception
	 * while reading the config leaves the cache unset and returns false.
	 */
	public boolean isChannelBn(){

		if(0 == mSdkInfo.isChannelBn) {
			return false;
		}else if (1 == mSdkInfo.isChannelBn){
			return true;
		}
		boolean isBn = false;
		try{
			Context context = null;

			if (BnSdkStateManager.getInstance().initContext != null) {
				context = BnSdkStateManager.getInstance().initContext;
			}else{
				context = ProxyApplication.context;
			}
			String conf = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
			String sFX = JsonUtils.getJsonDataValue(conf, "IS_FX_GAME");
			if ("false".equals(sFX)) {
				try {
					@SuppressWarnings("unused")
					Class<?> juhai = Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
					isBn = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			mSdkInfo.isChannelBn = isBn ? 1 : 0;
		}catch (Throwable t){
			t.printStackTrace();
		}
		Log.v("BN_DEBUG", "[SdkManager] the SDK is isChannelBn ? "+isBn);
		return isBn;
	}


	/**
	 * isInit is set before any work, so a later call returns at once even if a step below throws.
	 */
	public void handleYSDK(){
		if (isInit){
			return;
		}

		isInit = true;

        try {
            Context context = SdkManager.getInstance().getAppContext();

            String conf = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
            String sFX = JsonUtils.getJsonDataValue(conf, "IS_FX_GAME");
            if ("false".equals(sFX)) {
                try {
                    @SuppressWarnings("unused")
                    Class<?> juhai = Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    // gdt_ is added here only when IS_FX_GAME is "false", YH_Common loads,
                    // isGdtSdk returns true and the old channel id is "17".
                    if (ChannelManager.getInstance().isGdtSdk(context)) {
                        if (ChannelManager.getInstance().getOldChannelID().equals("17")) {
                                mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
                                Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }


		if (BnSdkStateManager.getInstance().getGdt()) {

            if ("ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())
            || "bn".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())) {
                mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
                Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
            }
        }

		// Each later prefix wraps the earlier result, so the last one applied ends up outermost.
		// With xmlChannel "123" and both the uc and ks flags set, the value becomes "uc_123" and
		// then "ks_uc_123".
		if (BnSdkStateManager.getInstance().getUc()){
			mSdkInfo.xmlChannel = "uc_"+mSdkInfo.xmlChannel;
			Log.v("BN_DEBUG", "[SdkManager] setting channel id add uc");
		}

		if (BnSdkStateManager.getInstance().getKs()){
			mSdkInfo.xmlChannel = "ks_"+mSdkInfo.xmlChannel;
			Log.v("BN_DEBUG", "[SdkManager] setting channel id add ks");
		}

		if (BnSdkStateManager.getInstance().getBd()){
			mSdkInfo.xmlChannel = "bd_"+mSdkInfo.xmlChannel;
			Log.v("BN_DEBUG", "[SdkManager] setting channel id add bd(baidu)");
		}

	}


	/**
	 * Rebuilds the channel from bn_channel.txt or the manifest on every call instead of reading
	 * mSdkInfo, so its prefixes never stack on the ones handleYSDK added. Unlike handleYSDK, each
	 * prefix here also needs the init data's matching *_report value.
	 */
	public String getJHChannelGdt(){
		String xmlChannelId = BnFileUtils.getMetaInfFile(getInstance().getAppContext(), "bn_channel.txt");
		if (TextUtils.isEmpty(xmlChannelId)){
			xmlChannelId = ManifestUtils.get("JUNHAI Channel");
		}
		try {
			Context context = null;

			if (BnSdkStateManager.getInstance().initContext != null) {
				context = BnSdkStateManager.getInstance().initContext;
			}else{
				context = ProxyApplication.context;
			}
			String conf = AssetsUtils.getFile(context, "yhsdk/config/yh_sdk_config.json");
			String sFX = JsonUtils.getJsonDataValue(conf, "IS_FX_GAME");
			// With IS_FX_GAME "false" and YH_Common loadable, only the gdt_ rule applies. The ks,
			// bd, uc and tt rules run only if something in this block throws.
			if ("false".equals(sFX)) {
				try {
					@SuppressWarnings("unused")
					Class<?> juhai = Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
					if (ChannelManager.getInstance().isGdtSdk(context)) {
						if (ChannelManager.getInstance().getOldChannelID().equals("17")) {
							if (ChannelManager.getInstance().getIsOpenGdtBuy() == 1) {
								xmlChannelId = "gdt_" + xmlChannelId;
								Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + xmlChannelId);
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					// without the YH channel classes, fall back to the ks/bd/uc/tt prefixes
					if (BnSdkStateManager.getInstance().getKs() && "1".equals(BnSdkData.getInstance().getInitData().ks_report)) {
						xmlChannelId = "ks_" + xmlChannelId;
					}

					if (BnSdkStateManager.getInstance().getBd() && "1".equals(BnSdkData.getInstance().getInitData().bd_report)) {
						xmlChannelId = "bd_" + xmlChannelId;
					}

					if (BnSdkStateManager.getInstance().getUc()&& "1".equals(BnSdkData.getInstance().getInitData().uc_report)) {
						xmlChannelId = "uc_" + xmlChannelId;
					}

					if (BnSdkStateManager.getInstance().getTouTiao()){
						if (BnSdkStateManager.getInstance().isTouTiaoApi() && !"1".equals(BnSdkData.getInstance().getInitData().tt_report)) {
							xmlChannelId = "tt_" + xmlChannelId;
						}
					}
				}
			}else {
				// The order is ks, bd, uc, tt, then gdt, each wrapping the last. With ks and uc
				// reporting set to "1", "123" becomes "ks_123" and then "uc_ks_123".
				if (BnSdkStateManager.getInstance().getKs() && "1".equals(BnSdkData.getInstance().getInitData().ks_report)) {
					xmlChannelId = "ks_" + xmlChannelId;
				}

				if (BnSdkStateManager.getInstance().getBd() && "1".equals(BnSdkData.getInstance().getInitData().bd_report)) {
                    xmlChannelId = "bd_" + xmlChannelId;
                }


				if (BnSdkStateManager.getInstance().getUc()&& "1".equals(BnSdkData.getInstance().getInitData().uc_report)) {
                    xmlChannelId = "uc_" + xmlChannelId;
                }

                if (BnSdkStateManager.getInstance().getTouTiao()){
                    // tt_ uses the opposite report test to the others: it is added when tt_report
                    // is anything but "1".
                    if (BnSdkStateManager.getInstance().isTouTiaoApi() && !"1".equals(BnSdkData.getInstance().getInitData().tt_report)) {
                        xmlChannelId = "tt_" + xmlChannelId;
                    }
                }

                try {
                    if (BnSdkStateManager.getInstance().getGdt()) {

                        if ("ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())
                                || "bn".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())) {

                            if ("1".equals(BnSdkData.getInstance().getInitData().gdt_report)) {
                                xmlChannelId = "gdt_" + xmlChannelId;
                                Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + xmlChannelId);

                            }
                        }
                    }
                }catch (Throwable t){
                    t.printStackTrace();
                }
			}
		}catch (Throwable t){
			t.printStackTrace();
		}

		return  xmlChannelId;
	}

	/**
	 * Falls back to "1.0.0" both when YH_VERSION is empty and when the lookup throws.
	 */
	public String getGameVersion(){
		try {
			String version = ManifestUtils.get("YH_VERSION");
			if (TextUtils.isEmpty(version)){
				version = "1.0.0";
			}
			return version;
		}catch (Throwable t){
			BnLog.easyErrorLog("SdkManager","get game version error:"+t.getMessage());
			t.printStackTrace();
		}
		return "1.0.0";
	}

	/**
	 * Lookup order is manifestKey in the manifest, then a public field named buildConfigField on
	 * BuildConfig, then the default; one name may be empty if the other is not.
	 */
	public String getOutsideValues(String manifestKey, String buildConfigField, String defaultVaule){
		if (TextUtils.isEmpty(manifestKey) && TextUtils.isEmpty(buildConfigField)){
			return defaultVaule;
		}

		String value = "";

		try{
			value = ManifestUtils.get(manifestKey);
			if (!TextUtils.isEmpty(value)){
				return value;
			}
		}catch (Throwable t){
			t.printStackTrace();
		}

		try{
			Class<?> clazz = Class.forName("com.jaltano.sdk.BuildConfig");
			// A missing class or field, or a value that is not a String, throws and is caught, so
			// the default is used.
			value = (String) clazz.getField(buildConfigField).get(value);
			if (!TextUtils.isEmpty(value)){
				return value;
			}
		}catch (Throwable t){
			t.printStackTrace();
		}

		return defaultVaule;
	}

	/*设置默认方向*/
	public void setOrientation(int orientation){
		// Any value other than the three BN_Platform constants is stored as LANDSCAPE.
		if (orientation == BN_Platform.LANDSCAPE
				|| orientation == BN_Platform.PORTRAIT
				|| orientation == BN_Platform.SENSOR){
			mSdkInfo.orientation = orientation;
		}else {
			mSdkInfo.orientation = BN_Platform.LANDSCAPE;
		}
	}

	/**
	 * The blocking lookup runs on a new thread and writes advertisingId from there; any failure
	 * leaves the earlier value in place.
	 */
	public void getADID(final Context context){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					mSdkInfo.advertisingId = adInfo.getId();
				}catch (Throwable t){
					t.printStackTrace();
				}
			}
		}).start();
	}

	public SdkInfo getSdkInfo() {
		return mSdkInfo;
	}

	/**
	 * Reads the whole asset in one read sized by available() and decodes it as UTF-8; an
	 * IOException returns an empty string.
	 */
	public String readAssetsTxt(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}


    /**
     * true forces channelId to "2"; false restores the manifest YH_CHANNEL_ID value that initData
     * loaded.
     */
    public void switchChannel(boolean isBn){
        if (isBn) {
			mSdkInfo.channelId = "2";
		} else {
			mSdkInfo.channelId = ManifestUtils.get("YH_CHANNEL_ID");
		}
    }

	/**
	 * Cached in a "firstTime" JSON file under jaltano/sdk. The first call stores the current
	 * unix seconds and later calls return that value. An empty time or "19970701" returns "" and
	 * saves nothing, so the next call tries again.
	 */
	public String getFirstTime(){
        try {
			String dir = BnFileUtils.getSDCardPath("jaltano") + "/sdk";
			String json = BnFileUtils.getJsonFormFile(dir, "firstTime");
			if (!TextUtils.isEmpty(json)) {
				String time = (String) new JSONObject(json).get("time");
				if (!TextUtils.isEmpty(time)) {
					return time;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

        String time = TimeUtil.unixTimeString();
        if (TextUtils.isEmpty(time) || "19970701".equals(time)){
            BnLog.easyLog("SdkManager","get first time error");
            return "";
        }
        // If the save fails, the time is still returned but not cached, so the next call produces
        // a new one.
        saveFirstTime(time);

        return time;
    }

    /**
     * Failures are only logged; callers get no signal.
     */
    private void saveFirstTime(String time){
        try {

            String dir = BnFileUtils.getSDCardPath("jaltano") + "/sdk";
            JSONObject json = new JSONObject();
            json.put("time",time);

            BnFileUtils.saveJsonToFile(dir, "firstTime", json.toString());
        } catch (Throwable e) {
            BnLog.easyLog("SdkManager","save first time error "+e.getMessage());
            e.printStackTrace();
        }
    }
    
}
