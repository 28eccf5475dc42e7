/*
 * Tests the channel integration end to end under Robolectric. The game-side entry points YXSDK,
 * YXUser and YXPay are called, and outcomes are read from three places: the list heard that the
 * SDK listener fills, the JSON bodies the test SdkServer received, and the log lines of the
 * YH_Platform and BnChannelSDK tags. Most tests run initSdk and log in, then drive one job such as
 * pay, logout or exit. Server answers are changed through SdkServer.settings or by swapping
 * endpoints, and swapped endpoints are put back in finally blocks.
 */
package com.yx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.utils.SdkManager;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SdkTestBase;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.PermissionYXUtil;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import prj.iyinghun.platform.sdk.YH_Platform;
import sdkserver.SdkServer;

/** The channel's jobs, from the game's calls through the plugins and BN_Platform to the channel SDK and the SDK server. */
public class BingNiaoOnlineTest extends SdkTestBase {
	/**
	 * The platform singleton, used to set up its next answer (failNextInit, cancelNextLogin) or to
	 * start an account switch.
	 */
	private final YH_Platform channel = YH_Platform.getInstance();

	private static String log(String tag) {
		// Joins one tag's messages with newlines, so a test can match an ordered run of calls as a
		// single substring.
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	private static long calls(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(prefix)).count();
	}

	private static String loginField(Object result, String name) throws Exception {
		// getDeclaredField finds only fields declared on the result's own class, not inherited
		// ones, and a name that isn't there throws NoSuchFieldException.
		Field field = result.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(result);
	}

	/** The channel's user id the server was asked to verify, the n-th time. */
	private static String verifiedUser(int n) throws Exception {
		// n counts posts to the channel's verify path /z/1/395/ in order, so 0 is the first login
		// that was verified.
		return posted("/z/1/395/").get(n).getJSONObject("e").getString("userId");
	}

	/** The game's login button, pressed a second after anything before (a quicker press counts as a double click). */
	private static void pressLogin() throws InterruptedException {
		Thread.sleep(1000);
		YXUser.getInstance().login();
	}

	private void login() throws InterruptedException {
		// Counts the "login" entries before pressing, so the wait needs a new one; this also works
		// for a second login in the same test.
		int logins = Collections.frequency(heard, "login");
		pressLogin();
		waitFor("login", () -> Collections.frequency(heard, "login") > logins, 0);
	}

	private void loginFails(int failures) throws InterruptedException {
		pressLogin();
		// failures is the running total of "result 5" entries expected so far, not just this
		// call's, so callers pass 1, 2, 3 in turn.
		waitFor("login failure", () -> Collections.frequency(heard, "result 5") == failures, 0);
	}

	private static UserExtraData role() {
		// Role r9 at level 12 on server s9; these ids are checked later in the buy log.
		UserExtraData role = new UserExtraData();
		role.setRoleID("r9");
		role.setRoleName("hero");
		role.setRoleLevel("12");
		role.setServerID("s9");
		role.setServerName("server 9");
		return role;
	}

	private static PayParams gems() {
		// Price 600 reappears as amount=600 in the buy log and as userPayTotalMoney after one paid
		// order; the extension and notify URL are checked in the order posted to /z/2/395/.
		PayParams params = new PayParams();
		params.setProductId("gem60");
		params.setProductName("60钻石");
		params.setPrice(600);
		params.setExtension("ext-9");
		params.setPayNotifyUrl("https://game.example/notify");
		return params;
	}

	@Test
	public void initGoesThroughTheChannelAndAFailedChannelInitIsCode2() throws Exception {
		// The first channel init fails: the game hears code 2 and no init. The retry succeeds, so
		// the permission request and the channel's init are each logged twice, once per attempt.
		channel.failNextInit();
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("init failure", () -> heard.contains("result 2"), 0);
		assertFalse(heard.contains("init"));

		YXSDK.getInstance().init(activity);
		waitFor("init result", () -> heard.contains("init"), 0);
		// A successful init installs BingNiaoOnlineUser as the user plugin.
		assertTrue(YXUser.getInstance().getUserPlugin() instanceof BingNiaoOnlineUser);
		assertEquals(2, calls("YH_Platform", "onRequestRunPermission [android.permission.READ_PHONE_STATE]"));
		assertEquals(2, calls("YH_Platform", "init orientation "));
	}

	@Test
	public void theChannelStartsWhenThePhonePermissionIsDenied() throws Exception {
		// With READ_PHONE_STATE denied the channel asks for it; answering -1, the denied result,
		// must still let the channel init.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("the channel's permission request", () -> shadowOf(activity).getLastRequestedPermission() != null, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The request's own code and permissions are passed back, as the system would pass them.
		YXSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
		waitFor("the channel's init", () -> calls("YH_Platform", "init orientation ") == 1, 0);
		// then the SDK asks for the permission itself, and the game hears init once that is answered
		waitFor("the SDK's permission request", () -> shadowOf(activity).getLastRequestedPermission().requestCode == PermissionYXUtil.readPhoneState, 0);
		// The SDK's own request uses PermissionYXUtil.readPhoneState as its code; it is denied
		// too, and init must still reach the game.
		YXSDK.getInstance().onRequestPermissionsResult(PermissionYXUtil.readPhoneState, request.requestedPermissions, new int[] {-1});
		waitFor("init", () -> heard.contains("init"), 0);
	}

	@Test
	public void loginIsVerifiedAtTheServerAndASwitchedAccountLogsOutAndInAgain() throws Exception {
		initSdk();
		login();
		String user = verifiedUser(0);
		// The game's uid is the verified channel user plus "&395", sent with channel 395 and app
		// 1001.
		assertEquals(user + "&395", loginField(lastLogin, "uid"));
		assertEquals("395", loginField(lastLogin, "channelId"));
		assertEquals("1001", loginField(lastLogin, "appId"));
		assertFalse(loginField(lastLogin, "token").isEmpty());
		// The platform gets the bare channel uid, seen at the start of the JSON its onLoginRsp
		// logs.
		assertTrue(log("YH_Platform").contains("onLoginRsp {\"uid\":\"" + user + "\""));

		// The switch logs the game out. The next login reaches the platform once and verifies a
		// different user from the first; the login after it adds a second platform call.
		channel.switchAccount(true);
		waitFor("logout", () -> heard.contains("logout"), 0);
		login();
		assertEquals(1, calls("YH_Platform", "login"));
		assertFalse(verifiedUser(1).equals(user));
		login();
		assertEquals(2, calls("YH_Platform", "login"));

		// Switching with false must log out as well, making two logouts in all.
		channel.switchAccount(false);
		waitFor("logout", () -> Collections.frequency(heard, "logout") == 2, 0);
	}

	@Test
	public void aLoginTokenIsKeptForAUidThatIsPartOfAnother() throws Exception {
		// u1 is a prefix of u10, so storing u1 after u10 must give u1 its own entry with its own
		// token instead of matching the u10 entry.
		ASPUtil.setUidAndToken(activity, "u10", "t10");
		ASPUtil.setUidAndToken(activity, "u1", "t1");
		assertTrue(ASPUtil.getString(activity, ASPUtil.UID_Token, "").contains("{\"uid\":\"u1\",\"token\":\"t1\"}"));
	}

	@Test
	public void aCancelledOrRefusedLoginAndANetworkFailureAreCode5() throws Exception {
		initSdk();
		// Three failures, each one more "result 5": a login cancelled at the platform, a refusal
		// whose server errMsg is shown as a toast, and a server that is down, shown with the
		// network-error toast. None of them gives a login.
		channel.cancelNextLogin();
		loginFails(1);
		SdkServer.settings.loginError = "账号已冻结";
		loginFails(2);
		assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
		SdkServer.settings.down = true;
		loginFails(3);
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(heard.contains("login"));
	}

	@Test
	public void logoutReachesTheGame() throws Exception {
		initSdk();
		login();
		YXUser.getInstance().logout();
		waitFor("logout", () -> heard.contains("logout"), 0);
		assertEquals(1, calls("YH_Platform", "logout"));
	}

	@Test
	public void exitFinishesTheGame() throws Exception {
		initSdk();
		boolean[] finished = {false};
		YXSDK.getInstance().exitGame(new ExitIAPListener() {
			public void onFinish() {
				finished[0] = true;
			}

			public void showExit() {
			}

			public void onCancle() {
			}
		});
		waitFor("exit", () -> finished[0], 0);
		// The platform gets exit once, and onFinish is the only listener method the test needs.
		assertEquals(1, calls("YH_Platform", "exit"));
	}

	@Test
	public void payBuysTheServersOrderAndAsksTheServerWhetherItWasPaid() throws Exception {
		initSdk();
		// Registering a second listener must not stop this test's heard from getting the results
		// below.
		YXSDK.getInstance().setSDKListener(new BingNiaoOnlineTest().listener); // a second game listener
		login();
		// enterGame gives the SDK the current role, which the buy must carry as role_id=r9.
		YXUser.getInstance().setEvent(315, "enterGame", role());
		YXPay.getInstance().pay(gems());
		// This order is never marked paid, so the server's check answers unpaid and the game hears
		// code 11 instead of pay.
		waitFor("unpaid", () -> heard.contains("result 11"), 500);
		// The order post carries the extension in i and the notify URL in g; the check at
		// /z/5/395/ names the order in u and flags isTest 1.
		JSONObject placed = posted("/z/2/395/").get(0);
		assertEquals("ext-9", placed.getString("i"));
		assertEquals("https://game.example/notify", placed.getString("g"));
		JSONObject query = posted("/z/5/395/").get(0);
		String order = query.getString("u");
		assertEquals(1, query.getJSONObject("t").getInt("isTest"));
		// The platform's buy uses the server's order id as cp_order_id and a notify URL under
		// /z/3/395/1/ on the OL host, not the game's own URL.
		assertTrue(ShadowLog.getLogsForTag("YH_Platform").stream().anyMatch(item -> item.msg.startsWith("buy {")
				&& item.msg.contains("cp_order_id=" + order + ",") && item.msg.contains("amount=600") && item.msg.contains("role_id=r9")
				&& item.msg.contains("notify_url=" + YXSDK.getInstance().getOLHost() + "/z/3/395/1/")));
		assertFalse(heard.contains("pay"));

		// The second pay writes its order id into paid. Once the server marks that order paid the
		// game hears pay, with no second code 11 and 600 added to userPayTotalMoney.
		PayParams paid = gems();
		YXPay.getInstance().pay(paid);
		waitFor("the order", () -> paid.getOrderID() != null && calls("YH_Platform", "buy") == 2, 0);
		SdkServer.markPaid(paid.getOrderID());
		waitFor("paid", () -> heard.contains("pay"), 500);
		assertEquals(1, Collections.frequency(heard, "result 11"));
		assertEquals(600, SPUtil.getInt(activity, "userPayTotalMoney", 0));
	}

	@Test
	public void anOrderRefusedForAPayLimitAndAnOrderCheckWithoutItsCodeAreCode11() throws Exception {
		initSdk();
		login();
		YXUser.getInstance().setEvent(315, "enterGame", role());
		// endpoint returns the handler it replaces, kept in order and check so they can be put
		// back. This one refuses with a payLimitCode: the errMsg becomes the toast and the game
		// hears 11.
		SdkServer.Endpoint order = SdkServer.endpoint("/z/2/395/", r -> "{\"resultCode\":1,\"errMsg\":\"超出充值限额\",\"payLimitCode\":3021}");
		SdkServer.Endpoint check = SdkServer.endpoint("/z/5/395/", r -> "{\"errMsg\":\"busy\"}");
		try {
			YXPay.getInstance().pay(gems());
			waitFor("the refused order", () -> heard.contains("result 11"), 0);
			assertEquals("超出充值限额", ShadowToast.getTextOfLatestToast());
			// The normal order handler is back, so this pay gets a real order; the check still
			// answers without a resultCode, which must also give 11.
			SdkServer.endpoint("/z/2/395/", order);
			YXPay.getInstance().pay(gems());
			waitFor("the unread check", () -> Collections.frequency(heard, "result 11") == 2, 500);
		} finally {
			SdkServer.endpoint("/z/2/395/", order);
			SdkServer.endpoint("/z/5/395/", check);
		}
	}

	@Test
	public void theCallsGoToTheChannelSDKTheFlagsName() throws Exception {
		initSdk();
		// the config: IS_FX_GAME "false" and the platform's own channel
		assertTrue(SdkManager.getInstance().isChannelBn());
		SdkInfo info = SdkManager.getInstance().getSdkInfo();
		// With both flags set to 0, login must go to BnChannelSDK (login and onLoginRsp once each)
		// and never to YH_Platform.
		info.isFx = info.isChannelBn = 0;
		try {
			login();
			assertEquals(1, calls("BnChannelSDK", "login"));
			assertEquals(1, calls("BnChannelSDK", "onLoginRsp"));
			assertEquals(0, calls("YH_Platform", "login"));
		} finally {
			info.isFx = info.isChannelBn = -1;
		}
	}

	@Test
	public void lifecycleCallsReachThePlatform() throws Exception {
		initSdk();
		YXSDK sdk = YXSDK.getInstance();
		// Each call must be passed on in this order as one log line; onNewIntent logs the intent's
		// toString, and the result callbacks log their codes.
		sdk.onStart();
		sdk.onRestart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onNewIntent(new Intent("game.open"));
		sdk.onActivityResult(7, 1, null);
		sdk.onRequestPermissionsResult(9, new String[0], new int[0]);
		sdk.onDestroy();
		assertTrue(log("YH_Platform").contains("onStart\nonRestart\nonResume\nonPause\nonStop\nonNewIntent Intent { act=game.open }\n"
				+ "onActivityResult 7 1\nonRequestPermissionsResult 9\nonDestroy\n"));
	}
}
