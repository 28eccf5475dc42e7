/*
 * Drives BN_Platform through one whole session on a Robolectric activity and records each
 * callback's code in arrival order. The SdkInfo flags are set to -1 first so that onCreate decides
 * the routing from the config again. Callbacks posted to the main looper only run once it is
 * idled. The flags are reset at the end because the SdkInfo outlives the test.
 */
package com.jaltano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.utils.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.iapi.ICallback;

@RunWith(RobolectricTestRunner.class)
public class BN_PlatformTest {

	private final List<Integer> codes = new ArrayList<>();
	private JSONObject loginData;
	/**
	 * Every code is appended in order. The data is kept only for a 0 code, so a later callback
	 * cannot overwrite the login answer.
	 */
	private final ICallback record = (code, data) -> {
		codes.add(code);
		loginData = code == 0 ? data : loginData;
	};

	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void routesEachCallAsTheConfigSaysAndTheChannelAnswers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkInfo info = SdkManager.getInstance().getSdkInfo();
		info.isFx = info.isChannelBn = -1;
		BN_Platform platform = BN_Platform.getInstance();
		// yh_sdk_config.json says IS_FX_GAME "false" and the channel SDK is there: the platform's channel.
		platform.onCreate(activity);
		assertTrue(SdkManager.getInstance().isChannelBn());
		assertEquals("10395", info.appId);

		HashMap<String, Object> order = new HashMap<>();
		order.put("cp_order_id", "order-1");
		HashMap<String, Object> role = new HashMap<>();
		role.put("rn", "hero");
		platform.init(activity, BN_Platform.LANDSCAPE, false, "1.0", record);
		platform.login(activity, record);
		platform.onLoginRsp("verified", record);
		platform.logout(activity, record);
		platform.buy(activity, order, record);
		platform.exit(activity, record);
		platform.onLoginRoleInfo(activity, role);
		platform.onResume(activity);
		// Runs the callbacks that were posted to the main thread. Without this the codes list
		// would be incomplete.
		shadowOf(Looper.getMainLooper()).idle();
		// There are six codes for the six calls that take a callback: init, login, onLoginRsp,
		// logout, buy and exit, in that order. onLoginRoleInfo and onResume take none.
		assertEquals(List.of(64, 0, 7, 21, 33, 27), codes);
		assertTrue(loginData.has("uid") && loginData.has("sid"));
		assertEquals("10395", platform.getAppID());
		// The role map is logged in Map.toString form, and onResume's line follows it directly.
		assertTrue(log("YH_Platform").contains("onLoginRoleInfo {rn=hero}\nonResume"));
		info.isFx = info.isChannelBn = -1; // the flags outlive the test: the next reads the config again
	}
}
