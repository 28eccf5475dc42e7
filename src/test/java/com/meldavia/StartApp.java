package com.meldavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SplashActivity;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.YXShareBean;
import com.zaltedor.opensdk.plugin.YXAppEvents;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXShare;
import com.zaltedor.opensdk.utils.files.ASPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import prj.iyinghun.platform.sdk.YH_Platform;
import sdkserver.SdkServer;

/**
 * The program's start under Robolectric, the Android host here (README): a device with free memory
 * and mounted storage, the manifest's permissions granted as a user would. It starts the SDK server
 * stand-in (system properties sdkserver.FIELD=VALUE set its settings), launches SplashActivity as the
 * launcher would, which starts GameActivity, whose Corona runtime runs the Lua script corona.script
 * (examples/main.lua unless given). It lets the main looper run until the app is quiet, and prints the
 * log, Lua's output, each activity, dialog and toast that shows. It presses nothing. -Dstart.calls=a,b,...
 * makes the calls that the Lua plugin has no function for (see call), in order, each followed by a
 * quiet run; "game" in the list marks when the launcher starts the game (first, unless given).
 * Delayed tasks run up to start.seconds (300) of app time.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private int dialogsSeen;
	private int toastsSeen;

	private ActivityController<SplashActivity> splash;
	private Activity current;
	private ShadowActivity.PermissionsRequest answered;

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // logged while the application was created
			System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
		}
		Context app = RuntimeEnvironment.getApplication();
		YXSDK sdk = YXSDK.getInstance();
		System.out.println("== application " + app.getClass().getName() + ": channel " + sdk.getCurrChannel()
				+ ", game id " + sdk.getCKAppID() + ", sub app id " + sdk.getSubCKAppId());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = memory.totalMem = 4L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("sdkserver.")) {
				java.lang.reflect.Field field = SdkServer.Settings.class.getField(name.substring(10));
				String value = System.getProperty(name);
				field.set(SdkServer.settings, field.getType() == int.class ? Integer.valueOf(value)
						: field.getType() == boolean.class ? (Object) Boolean.valueOf(value) : value);
			}
		}
		SdkServer.start(YXSDK.getInstance().getOLHost());
		if (System.getProperty("corona.script") == null) {
			System.setProperty("corona.script", "examples/main.lua");
		}
		String calls = System.getProperty("start.calls", "");
		for (String call : (calls.contains("game") ? calls : "game," + calls).split(",")) {
			if (call.trim().equals("game")) { // the launcher starts the game
				Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
				splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
				show(splash.get());
				current = splash.get();
				runUntilQuiet();
			} else if (!call.isEmpty()) {
				System.out.println("== call " + call);
				call(call.trim());
				runUntilQuiet();
			}
		}
		System.out.println("== quiet; on screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
	}

	/** The core's calls that the Lua plugin has no function for, on input of the start's own. */
	private void call(String name) throws Exception {
		switch (name) {
			case "tokens": // a login token stored by an earlier login
				ASPUtil.setUidAndToken(RuntimeEnvironment.getApplication(), "u1001", "t-5f3a");
				break;
			case "unverified":
				ASPUtil.setUserAuthStatus(RuntimeEnvironment.getApplication(), "0");
				break;
			case "cancel": // the user closes the channel's login screen; the game's next sdkLogin is cancelled
				YH_Platform.getInstance().cancelNextLogin();
				break;
			case "switch": // the user switches account in the channel's screens
				YH_Platform.getInstance().switchAccount(true);
				break;
			case "lifecycle":
				YXSDK.getInstance().onPause();
				YXSDK.getInstance().onStop();
				YXSDK.getInstance().onRestart();
				YXSDK.getInstance().onStart();
				YXSDK.getInstance().onResume();
				YXSDK.getInstance().onNewIntent(new Intent("game.open"));
				YXSDK.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
				YXSDK.getInstance().onRequestPermissionsResult(9, new String[0], new int[0]);
				YXSDK.getInstance().onDestroy();
				break;
			case "mediaorder": // an order of the platform's, as its billing SDK hands it on
				HashMap<String, String> order = new HashMap<>();
				order.put("product_name", "60钻石");
				order.put("product_id", "gem60");
				order.put("amount", "600");
				MediaOrderInfoModel.getInstance().saveOrderInfo("bn-" + SystemClock.uptimeMillis(), order);
				break;
			case "pay":
				PayParams pay = new PayParams();
				pay.setProductId("gem60");
				pay.setProductName("60钻石");
				pay.setPrice(600);
				pay.setExtension("start-ext");
				YXPay.getInstance().pay(pay);
				break;
			case "share":
				YXShareBean wx = new YXShareBean();
				wx.setShareType("TYPE_WX_AppMessage");
				YXShare.getInstance().share(wx, null);
				YXShareBean other = new YXShareBean();
				other.setShareType("TYPE_QQ");
				YXShare.getInstance().share(other, null);
				YXAppEvents.getInstance().setEvent("openShop");
				break;
			case "crash": // an uncaught exception on a thread of the app
				Thread crashing = new Thread(() -> {
					throw new IllegalStateException("crash from the start");
				});
				crashing.start();
				crashing.join();
				break;
			default:
				throw new IllegalArgumentException("no call " + name);
		}
	}

	/**
	 * Runs what is due, answers the activity's permission requests as granted, and moves app time on
	 * to the next delayed task once nothing else happens, within start.seconds.
	 */
	private void runUntilQuiet() throws Exception {
		long end = SystemClock.uptimeMillis() + 1000 * Long.getLong("start.seconds", 300);
		for (int idle = 0; idle < 10; ) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			looper.idle();
			printNewDialogsAndToasts();
			Intent next = current == null ? null : shadowOf(current).getNextStartedActivity();
			if (next != null) {
				System.out.println("== started " + (next.getComponent() == null ? next : next.getComponent().getClassName()));
				if (next.getComponent() != null) {
					current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					show(current);
				}
			}
			ShadowActivity.PermissionsRequest request = current == null ? null : shadowOf(current).getLastRequestedPermission();
			if (request != null && request != answered) {
				answered = request;
				System.out.println("== permissions granted: " + Arrays.toString(request.requestedPermissions));
				current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
			}
			Thread.sleep(100);
			if (!looper.isIdle()) {
				idle = 0;
			} else if (++idle >= 5) {
				long due = looper.getNextScheduledTaskTime().toMillis();
				if (due > 0 && due <= end) {
					looper.idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis()));
					idle = 0;
				}
			}
		}
	}

	private void show(Activity activity) {
		System.out.println("== activity " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private void printNewDialogsAndToasts() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			System.out.println("== dialog " + dialog.getClass().getName());
			if (dialog.getWindow() != null) {
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("== toast " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "ImageView: " + name(view.getResources(), id) + " "
					+ view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private static String name(Resources resources, int id) {
		try {
			return resources.getResourceName(id);
		} catch (Resources.NotFoundException e) {
			return "#" + Integer.toHexString(id);
		}
	}
}
