/*
 * Checks BnOlEngineAdapter, which takes JSON strings from an engine and answers through
 * BnOlEngineCallBack. The callback is a dynamic proxy that stores the first argument of each call
 * under the method's name. The first test runs a full session after BN_Platform.onCreate and
 * expects the same codes BN_PlatformTest sees. The second test gives bad JSON, an empty pay and a
 * null activity, and expects the error payloads.
 */
package com.jaltano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BnOlEngineAdapterTest {

	/**
	 * Keyed by callback name, so only the latest answer of each callback is kept.
	 */
	private final Map<String, String> results = new LinkedHashMap<>();
	/**
	 * Every callback takes its answer as a JSON or plain string in args[0].
	 */
	private final BnOlEngineCallBack engine = (BnOlEngineCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[]{BnOlEngineCallBack.class}, (proxy, method, args) -> results.put(method.getName(), (String) args[0]));

	/**
	 * Reads the "code" field of a callback's JSON answer.
	 */
	private int code(String callBack) throws Exception {
		return new JSONObject(results.get(callBack)).getInt("code");
	}

	@Test
	public void jsonCallsReachThePlatformAndAnswerAsJson() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BN_Platform.getInstance().onCreate(activity);
		BnOlEngineAdapter adapter = BnOlEngineAdapter.getInstance();
		adapter.initEngine(activity, engine);
		adapter.sdkInit("{\"orientation\":6}");
		adapter.sdkLogin();
		// login_rsp and the extra object reach the channel as separate arguments; the extra shows
		// up in the channel log as {server=1}.
		adapter.sdkLoginRsp("{\"login_rsp\":\"verified\",\"extra\":{\"server\":1}}");
		adapter.sdkLogout();
		adapter.sdkPay("{\"cp_order_id\":\"order-2\",\"amount\":600}");
		adapter.sdkUpdateRole("{\"rl\":12}");
		// The app id answer is the bare "10395", not a JSON object, so it is compared as a string.
		adapter.sdkGetAppId();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(64, code("sdkInitCallBack"));
		assertEquals(0, code("sdkLoginCallBack"));
		assertTrue(new JSONObject(results.get("sdkLoginCallBack")).has("uid"));
		assertEquals(7, code("sdkLoginRspCallBack"));
		assertEquals(21, code("sdkLogoutCallBack"));
		assertEquals(33, code("sdkPayCallBack"));
		assertEquals("10395", results.get("sdkGetAppIdCallBack"));
		StringBuilder channelLog = new StringBuilder();
		// Collects every tag's messages, since the channel's lines are logged under their own tag.
		ShadowLog.getLogs().forEach(item -> channelLog.append(item.msg).append('\n'));
		assertTrue(channelLog.toString().contains("onLoginRsp verified {server=1}"));
		assertTrue(channelLog.toString().contains("onUpdateRoleInfo {rl=12}"));
	}

	@Test
	public void badJsonOrNoActivityGivesTheErrorPayload() throws Exception {
		BnOlEngineAdapter adapter = BnOlEngineAdapter.getInstance();
		adapter.initEngine(null, engine);
		// Unparsable JSON gives 65, where the valid init above gave 64.
		adapter.sdkInit("not json");
		assertEquals(65, code("sdkInitCallBack"));
		// An empty pay string answers with 33, the same code as a valid pay.
		adapter.sdkPay("");
		assertEquals(33, code("sdkPayCallBack"));
		adapter.sdkLogin();
		shadowOf(Looper.getMainLooper()).idle();
		// With no activity, login answers 1 once the looper has run, where it answered 0 with an
		// activity.
		assertEquals(1, code("sdkLoginCallBack"));
	}
}
