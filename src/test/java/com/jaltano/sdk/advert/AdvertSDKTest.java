/*
 * Starts BN_Platform on a Robolectric activity and checks what each ad reporter logs, read back
 * from ShadowLog by tag. startPlatform first writes IS_XIAO_MI_SDK into the package's meta-data,
 * because BN_Platform.onCreate reads it. One test pushes one purchase through AdvertSDK.buy and
 * checks every reporter heard it. The other calls AppLogSDK's daily pay count and UcLogSDK's paid
 * check through reflection, since both are private.
 */
package com.jaltano.sdk.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.jaltano.bn.advert.toutiao.AppLogSDK;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.advert.uc.UcLogPayV2Entity;
import com.jaltano.sdk.advert.uc.UcLogSDK;
import com.jaltano.sdk.platform.BN_Platform;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertSDKTest {

	/**
	 * Joins every message logged under the tag, one per line, so a check can look for a substring
	 * across several log calls.
	 */
	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	private static Activity startPlatform(String xiaoMiSetting) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The meta-data must be in place before onCreate below, which reads it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("IS_XIAO_MI_SDK", xiaoMiSetting);
		BN_Platform.getInstance().onCreate(activity);
		return activity;
	}

	@Test
	public void eachReporterTheConfigTurnsOnStartsOnceAndHearsAPurchase() {
		startPlatform("false");
		// the platform starts once: a second activity's onCreate only forwards to the channel SDK
		BN_Platform.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
		String appLog = log("AppLog");
		// The first and last positions are equal only if "init appId" appears at most once; when
		// it is absent both are -1.
		assertEquals(appLog.indexOf("init appId"), appLog.lastIndexOf("init appId"));
		// a second start in the process keeps the channel with its prefixes
		SdkManager.create(RuntimeEnvironment.getApplication());
		assertEquals("bd_ks_uc_gdt_bingniao", SdkManager.getInstance().getSdkInfo().xmlChannel);
		AdvertEntity pay = new AdvertEntity();
		pay.buy = new AdvertEntity.Buy();
		pay.buy.productName = "gems";
		pay.buy.productID = "60";
		pay.buy.isSuccess = true;
		// The amount of 600 shows up as 6 in three places: AppLog's "¥6", TurboAgent's "pay 6" and
		// Gism's amount=6.0. GDT and Baidu report the raw 600.
		pay.buy.amount = 600;
		pay.buy.bn_order_id = "bn-1";

		AdvertSDK.getInstance().buy(pay);

		assertTrue(log("AppLog").contains("purchase 元宝 gems 60 x1 null ¥6 true"));
		assertTrue(log("GDTAction").contains("init 1110395") && log("GDTAction").contains("logAction PURCHASE {\"value\":600"));
		assertTrue(log("TurboAgent").contains("init 3330395") && log("TurboAgent").contains("pay 6"));
		assertTrue(log("GismSDK").contains("init 4440395") && log("GismSDK").contains("event pay {success=true, amount=6.0, name=gems, id=60}"));
		assertTrue(log("BaiduAction").contains("init 2220395") && log("BaiduAction").contains("logAction PURCHASE {\"purchase_money\":600}"));
		// Xiaomi is turned off in the manifest.
		assertFalse(log("BN_DEBUG").contains("[XiaoMiAdSDK]"));
	}

	@Test
	public void payCountsAreKeptAndReadBack() throws Exception {
		startPlatform("true");
		Method setTimes = AppLogSDK.class.getDeclaredMethod("setTodayPayTimes", String.class);
		Method reached = AppLogSDK.class.getDeclaredMethod("isTodayPayLimitReached", String.class);
		setTimes.setAccessible(true);
		reached.setAccessible(true);
		AppLogSDK appLog = AppLogSDK.getInstance();
		// A stored count dated 2000-01-01 with times 5 belongs to another day, so the first report
		// resets it.
		SharePreUtils.putString("toutiao_pay_times", "{\"year\":2000,\"month\":1,\"day\":1,\"times\":5}");
		// The count goes 1, 2, 3 across the loop and the limit reads as not reached each time.
		// Only after the third report does it read as reached.
		for (int times = 1; times <= 3; times++) {
			// a count of another day starts again at 1
			assertFalse(times + " reports today", (boolean) reached.invoke(appLog, SharePreUtils.getString("toutiao_pay_times")));
			setTimes.invoke(appLog, SharePreUtils.getString("toutiao_pay_times"));
		}
		assertTrue((boolean) reached.invoke(appLog, SharePreUtils.getString("toutiao_pay_times")));

		Calendar today = Calendar.getInstance();
		UcLogPayV2Entity paid = new UcLogPayV2Entity();
		paid.uid = "u-9";
		paid.year = today.get(Calendar.YEAR);
		paid.month = today.get(Calendar.MONTH) + 1;
		paid.day = today.get(Calendar.DAY_OF_MONTH);
		// Writes a paid record dated today into the file named by the app id, as a JSON list.
		// isPaid then reads that file.
		BnFileUtils.saveJsonToFile(BnFileUtils.getSDCardPath("jaltano") + "/sdk/statistics/uc",
				SdkManager.getInstance().getSdkInfo().appId, new Gson().toJson(List.of(paid)));
		Method isPaid = UcLogSDK.class.getDeclaredMethod("isPaid");
		isPaid.setAccessible(true);
		LoginSDK.getInstance().getLoginData().user_id = "u-9";
		// The record counts only for the logged-in user_id: u-9 matches it, u-10 does not.
		assertTrue((boolean) isPaid.invoke(UcLogSDK.getInstance()));
		LoginSDK.getInstance().getLoginData().user_id = "u-10";
		assertFalse((boolean) isPaid.invoke(UcLogSDK.getInstance()));
	}
}
