/*
 * Static helpers shared across the SDK: toasts, a one-second click guard, orientation checks, tip
 * dialogs, a per-day recharge total kept through SPUtil, launcher-activity lookup, JSON-to-map
 * copying and price formatting. Several readers parse the same "cfgparam" JSON string from SPUtil:
 * isShowAd and isCrackOrShowAd read its "ad" block, while getGamePersonal reads "gamePersonal" and
 * falls back to a gamePersonal.json from META-INF configs or assets. The toast and the click guard
 * keep state in static fields shared by all callers.
 */
package com.zaltedor.opensdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltedor.opensdk.SDKTools;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	/**
	 * Cached toast used below API 28; it is created with the Context of the first call and kept
	 * for the life of the process.
	 */
	private static Toast mToast = null;

	/**
	 * From API 28 every call builds a fresh toast; below 28 the single cached toast gets the new
	 * text and duration and is shown again.
	 */
	public static void showToast(Context c, String txt, int duration) {
		// Toast工具使用单例模式，全项目使用一个Toast，避免同时多个toast显示
		if (Build.VERSION.SDK_INT >= 28) {
			Toast.makeText(c, txt, duration).show();
		} else {
			if (mToast == null) {
				mToast = Toast.makeText(c, txt, duration);
			} else {
				mToast.setText(txt);
				mToast.setDuration(duration);
			}
			mToast.show();
		}
	}

	/**
	 * Time of the last isDoubleClick call that returned false, in epoch milliseconds; starts at 0.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when called less than 1000 ms after the last accepted call. A true result does
	 * not move lastClickTime, so the window counts from the accepted click: calls at t, t+600 and
	 * t+1100 return false, true, false.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of 0 ms, or a negative gap if the clock moved back, counts as a new click and
		// resets the stamp.
		if (0 < timeD && timeD < 1000) {
			return true;
		}

		lastClickTime = time;
		return false;
	}

	public static boolean isLandscape(Activity context) {
		int orientation = context.getResources().getConfiguration().orientation;
		// Any orientation other than landscape or portrait, such as undefined, is treated as
		// landscape.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		return (orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public static void showTip(Context mContext, String content, YXMyCommonDialog.IMyDialogListener listener) {
		showTip(mContext, content, listener, true);
	}

	/**
	 * When hideCancel is true the cancel button is hidden. A null listener leaves the dialog's own
	 * listener in place.
	 */
	public static void showTip(Context mContext, String content, YXMyCommonDialog.IMyDialogListener listener, boolean hideCancel) {
		YXMyCommonDialog myCommonDialog = new YXMyCommonDialog(mContext);
		myCommonDialog.show();
		myCommonDialog.setContent(content);
		if (hideCancel) {
			myCommonDialog.setCancelBtnVisibility();
		}
		if (listener != null) {
			myCommonDialog.setListener(listener);
		}
		myCommonDialog.show();
	}

	// 用户累计充值金额
	public static void SetTotalMoney(Activity activity, int recharge) {
		// Stored as "<amount>_<day start time>", defaulting to a zero amount stamped with today's
		// start.
		String totalM = SPUtil.getString(activity, "totalMoney", "0_" + TimeUtils.getZeroTime());
		String totalM_Temp[] = totalM.split("_");
		long time_last = Long.valueOf(totalM_Temp[1]);
		long time_now = TimeUtils.getZeroTime();
		int totalM_Temp_Int = 0;
		// The old amount is kept only if it was stamped today: stored "300_T" with T today plus
		// recharge 200 writes "500_T"; if T was an earlier day, just 200 is written with today's
		// stamp.
		if (time_last == time_now) {
			totalM_Temp_Int = Integer.valueOf(totalM_Temp[0]);
		}
		// 新的最近累计充值= 之前记录的最近累计充值 + 当前充值的金额
		SPUtil.setString(activity, "totalMoney", String.valueOf(totalM_Temp_Int + recharge) + "_" + TimeUtils.getZeroTime());
	}

	/**
	 * Returns the name of the first launcher activity whose package matches this app's own
	 * package; null if none matches or the package lookup fails.
	 */
	public static String getMainActivity(Context context){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			List<ResolveInfo> packageInfos = context.getPackageManager().queryIntentActivities(mainIntent, 0);
			for (int i = 0; i < packageInfos.size(); i++) {
				String activityName = packageInfos.get(i).activityInfo.name;
				String packageName = packageInfos.get(i).activityInfo.packageName;
				if (packageName.equals(packageInfo.packageName)) {
					return activityName;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies every top-level key of paramJObj into the given map, which is changed in place and
	 * returned, with each value taken as a string through optString.
	 */
	public static HashMap<String, String> parseJSON2Map(JSONObject paramJObj, HashMap<String, String> hashMap) {
		String key = "";
		String value = "";
		for (Iterator<String> iter = paramJObj.keys(); iter.hasNext(); ) {
			key = iter.next();
			value = paramJObj.optString(key);
			hashMap.put(key, value);
			// Six short keys are also stored a second time under a longer name, e.g. {"ab":"123"}
			// adds both ab=123 and orderId=123; any other key gets only its own entry.
			switch (key) {
				case "aa":
					hashMap.put("mRate", value);
					break;
				case "ab":
					hashMap.put("orderId", value);
					break;
				case "ad":
					hashMap.put("payCode", value);
					break;
				case "ae":
					hashMap.put("pay_url", value);
					break;
				case "af":
					hashMap.put("prepay_id", value);
					break;
				case "ag":
					hashMap.put("prepay_url", value);
					break;
			}
		}
		return hashMap;
	}

	/**
	 * 通过“cfgparam”配置，判断是否显示广告
	 *
	 * @param context
	 * @return
	 */
	public static boolean isShowAd(Context context) {
		String data = SPUtil.getString(context, "cfgparam", "");
		// 如果SP中有数据
		LogUtil.iT("data", data);
		if (!TextUtils.isEmpty(data)) {
			try {
				// 取出ad下面的showAD
				JSONObject adJSONObject = new JSONObject(data).optJSONObject("ad");
				if (adJSONObject == null) {
					return false;
				}
				// optInt yields 0 when resultCode is absent or not numeric, so only a negative
				// code stops here.
				int resultCode = adJSONObject.optInt("resultCode");
				if (resultCode < 0) {
					return false;
				}
				// getJSONObject throws when "result" is missing or not an object, which the catch
				// turns into false.
				JSONObject result = adJSONObject.getJSONObject("result");
				boolean showAD = result.optBoolean("showAD");
				if (showAD) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * 通过“cfgparam”配置文件，获取是否显示广告
	 *
	 * @param context
	 * @return
	 */
	public static boolean isCrackOrShowAd(Context context) {
		String data = SPUtil.getString(context, "cfgparam", "");
		// 如果SP中有数据
		LogUtil.iT("data", data);
		if (!TextUtils.isEmpty(data)) {
			try {
				// 取出ad下面的showAD
				JSONObject adJSONObject = new JSONObject(data).optJSONObject("ad");
				if (adJSONObject == null) {
					return false;
				}
				int resultCode = adJSONObject.optInt("resultCode");
				if (resultCode < 0) {
					return false;
				}
				// Same checks as isShowAd, but enableSignAd is read first and either flag being
				// true returns true.
				JSONObject result = adJSONObject.getJSONObject("result");
				//先判断enableSignAd字段
				boolean isShowDOWN = result.optBoolean("enableSignAd");
				LogUtil.iT("enableSignAd", isShowDOWN);
				if (isShowDOWN) {
					return true;
				}
				//再判断showAD字段
				boolean showAD = result.optBoolean("showAD");
				if (showAD) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}


	/**
	 * 返回gamePersonal配置
	 *
	 * @param context
	 * @return
	 */
	public static JSONObject getGamePersonal(Context context) {
		//优先兼容服务器配置
		String data = SPUtil.getString(context, "cfgparam", "");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject gamePersonalJObj = new JSONObject(data).optJSONObject("gamePersonal");
				if (gamePersonalJObj == null) {
					//当在上面获取的gamePersonal为null时，读取meta-data或asset中的Json
					return getDefaultMetaInfoOrAssetsJsonObject(context, "gamePersonal.json");
				}
				// A missing resultCode also reads as 0, so a gamePersonal block without it is
				// still taken from SP; any non-zero code uses the bundled file instead.
				int resultCode = gamePersonalJObj.optInt("resultCode");
				if (resultCode == 0) {
					//resultCode 为0 时使用SP中的配置
					LogUtil.iT("", "return getGamePersonal data from SP");
					return gamePersonalJObj;
				} else {
					//否则读取meta-data或asset中的Json
					return getDefaultMetaInfoOrAssetsJsonObject(context, "gamePersonal.json");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return getDefaultMetaInfoOrAssetsJsonObject(context, "gamePersonal.json");
		}
		// Reached only when cfgparam is not valid JSON, so that case returns null without trying
		// the bundled file.
		return null;
	}

	/**
	 * Prefers the text from SDKTools.get_META_INF_Configs and reads the asset only when that
	 * returns null; returns null when neither exists or the text does not parse as a JSON object.
	 */
	public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(Context context, String jsonFileName) {
		String dataAssets = SDKTools.get_META_INF_Configs(context, jsonFileName);
		if (dataAssets == null) {
			LogUtil.iT("", "read Asset/" + jsonFileName);
			dataAssets = SDKTools.getAssetConfigs(context, jsonFileName);
		}
		if (dataAssets != null) {
			try {
				JSONObject gamePersonalJSONObject = new JSONObject(dataAssets);
				LogUtil.iT("", "return getGamePersonal data from Asset or metaInfo");
				return gamePersonalJSONObject;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtil.iT("", "return getGamePersonal null ,,,,");
		return null;
	}

	/**
	 * Array form of the same lookup: META-INF first, then assets, null if neither is found or
	 * parsing fails.
	 */
	public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context, String jsonFileName) {
		String data = SDKTools.get_META_INF_Configs(context, jsonFileName);
		if (data == null) {
			LogUtil.iT("", "read assets/" + jsonFileName);
			data = SDKTools.getAssetConfigs(context, jsonFileName);
		}
		if (data != null) {
			try {
				return new JSONArray(data);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 用于判断所给的字符串是否是一个合法的url格式
	 * 
	 * @param url
	 * @return
	 */
	static boolean isValidURL(String url) {
	    boolean isurl = false;
	    if (url != null && url.length() > 0) {
	        try {
	            // The URL constructor rejects strings without a known protocol prefix, so a bare
	            // host name gives false.
	            new URL(url);
	            isurl = true;
	        } catch (MalformedURLException e) {
	            // 非法的url格式
	        }
	    }
	    return isurl;
    }

	public static String intTo2Point(int pirce) {
		// Treats the int as hundredths: 1234 gives "12.34" and 5 gives "0.05"; the pattern keeps
		// at least one integer digit and exactly two decimals, using the default locale's
		// separator.
		double priceFormat = pirce * 0.01;
		String pattern = "#0.00";
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(priceFormat);
	}
}
