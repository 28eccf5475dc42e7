package com.zaltedor.opensdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zaltedor.opensdk.database.YXDBHelper;
import com.zaltedor.opensdk.database.YXEventDaoDbImpl;
import com.zaltedor.opensdk.plugin.YXAppEvents;
import com.zaltedor.opensdk.plugin.YXCrash;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXPush;
import com.zaltedor.opensdk.plugin.YXShare;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.fangchenmi.FangCMUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/**
 * The device the core's tests run on (permissions granted, memory free, storage mounted), the SDK server stand-in,
 * a game listener that records what it hears, and a fresh SDK for each test: the SDK's singletons
 * outlive a test in Robolectric, so they are dropped after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	private static final Pattern APP_CODE = Pattern.compile("com\\.(zaltedor|yx|jaltano|meldavia)\\.|sdkserver\\.");
	protected final List<String> heard = new CopyOnWriteArrayList<>();
	protected Activity activity;
	protected LoginResult lastLogin;

	protected final IYXSDKListener listener = new IYXSDKListener() {
		public void onLoginResult(LoginResult result) {
			lastLogin = result;
			heard.add("login");
		}

		public void onPayResult(PayResult result) {
			heard.add("pay");
		}

		public void onInitResult(InitResult result) {
			heard.add("init");
		}

		public void onSwitchAccount() {
		}

		public void onSwitchAccount(LoginResult result) {
		}

		public void onLogout() {
			heard.add("logout");
		}

		public void onAuthResult(boolean isPopup, int ret, String msg, String userId) {
		}

		public void onResult(int code, String msg) {
			heard.add("result " + code);
		}
	};

	@Before
	public void device() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = memory.totalMem = 4L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdkServer.start(YXSDK.getInstance().getOLHost());
		SdkServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void forgetTheSdk() throws Exception {
		try {
			endWhatTheTestStarted();
		} finally {
			forgetTheSingletons();
		}
	}

	private static void forgetTheSingletons() throws Exception {
		Class<?>[] singletons = {YXSDK.class, YXUser.class, YXPay.class, YXShare.class, YXAppEvents.class, YXPush.class,
				YXCrash.class, PluginFactory.class, FangCMUtil.class, YXDBHelper.class, YXEventDaoDbImpl.class};
		for (Class<?> type : singletons) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(type)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Runs the main looper until the work the test started has ended: no other thread runs the app's code, no
	 * AsyncTask waits to run and nothing is due on the main looper, twice in a row. An answer that came later
	 * would land in the next test, whose SDK has no activity.
	 */
	private static void endWhatTheTestStarted() throws InterruptedException {
		int[] quietRounds = {0};
		waitFor("the work the test started", () -> (quietRounds[0] = appWorkRuns() ? 0 : quietRounds[0] + 1) == 2, 0);
	}

	private static boolean appWorkRuns() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
			return true;
		}
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Looper.getMainLooper().getThread()
					&& Arrays.stream(thread.getValue()).anyMatch(frame -> APP_CODE.matcher(frame.getClassName()).lookingAt())) {
				return true;
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The game's init: registers the listener and calls YXSDK.init, then waits for the result. */
	protected void initSdk() throws InterruptedException {
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("init result", () -> heard.contains("init"), 0);
	}

	/** Runs the main looper, moving app time on by advanceMillis each round, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition, long advanceMillis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMillis));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	/** The JSON objects posted to a path; a posted array gives each of its objects. */
	protected static List<JSONObject> posted(String path) {
		List<JSONObject> objects = new ArrayList<>();
		try {
			for (String body : SdkServer.bodies(path)) {
				JSONArray array = body.startsWith("[") ? new JSONArray(body) : new JSONArray().put(new JSONObject(body));
				for (int i = 0; i < array.length(); i++) {
					objects.add(array.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return objects;
	}

	protected static View view(android.app.Dialog dialog, String id) {
		return dialog.findViewById(UniR.getViewID(dialog.getContext(), id));
	}
}
