/*
 * Covers crash reporting through YXCrash and the error_log preferences, where reports that fail to
 * upload wait for a later try. The first test plants a stored report that the server refuses, so
 * it stays stored. It then crashes a thread and expects the crash to reach /api/z/e with that
 * backlog sent again. The second test makes the server fail and saves two game reports at once. It
 * expects each to be stored once, and repeated onStop calls not to duplicate them.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltedor.opensdk.plugin.YXCrash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

public class YXCrashTest extends SdkTestBase {

	/**
	 * The preferences file in which YXCrash keeps reports that failed to upload.
	 */
	private SharedPreferences errorLog() {
		return activity.getSharedPreferences("error_log", Context.MODE_PRIVATE);
	}

	/** The contents (e6) of the reports stored for a later upload. */
	private List<String> stored() {
		List<String> contents = new ArrayList<>();
		String msg = errorLog().getString("error_msg", "");
		try {
			// The stored value is a stamp, then "--", then a JSON array of reports; only the part
			// after the first "--" is parsed. For example, "stamp--[{\"e6\":\"old\"}]" gives
			// ["old"], and an empty value gives an empty list.
			JSONArray reports = new JSONArray(msg.isEmpty() ? "[]" : msg.substring(msg.indexOf("--") + 2));
			for (int i = 0; i < reports.length(); i++) {
				contents.add(reports.getJSONObject(i).optString("e6"));
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return contents;
	}

	@Test
	public void crashesAreUploadedWithTheBacklogOnce() throws Exception {
		// YXCrash is already the default uncaught-exception handler before this test calls init.
		assertSame(YXCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// the next start finds a stored report that the server refuses (it has no e4) and keeps it
		errorLog().edit().putString("error_msg", "2024-01-01 10:00:00--[{\"e6\":\"old\"}]").commit();
		// Cleared so that the init below starts with no handler installed; the base class clears
		// it again after each test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		YXCrash.getInstance().init();
		waitFor("the refused upload", () -> ShadowLog.getLogsForTag("YXCrash").stream().anyMatch(item -> item.msg.startsWith("上传失败")), 0);
		// An exception left uncaught on another thread goes to the default handler, which is where
		// the crash report should start.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		waitFor("crash report", () -> posted("/api/z/e").stream().anyMatch(c -> "java.lang.IllegalStateException".equals(c.optString("e4"))
				&& "ck".equals(c.optString("e8")) && c.optString("e6").contains("boom")), 0);
		// "old" is posted exactly twice, once refused at init and once with the crash report. Any
		// other count would mean it was dropped after the refusal or sent yet again.
		assertEquals(2, posted("/api/z/e").stream().filter(c -> "old".equals(c.optString("e6"))).count());
	}

	@Test
	public void gameReportsThatFailToUploadAreEachStoredOnce() throws Exception {
		// With the server down, both uploads fail, so both reports must go to storage.
		SdkServer.settings.down = true;
		YXCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject().put("content", "first"));
		YXCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject().put("content", "second"));
		// both uploads are under way before either ends on the main thread
		for (long end = System.currentTimeMillis() + 10000; SdkServer.bodies("/api/z/e").size() < 2; Thread.sleep(20)) {
			assertTrue("timed out waiting for both uploads", System.currentTimeMillis() < end);
		}
		waitFor("both stored", () -> stored().size() >= 2, 0);
		// Two stops in a row must leave the stored list unchanged, with exactly one entry per
		// report and in save order.
		YXSDK.getInstance().onStop();
		YXSDK.getInstance().onStop();
		assertEquals(Arrays.asList("first", "second"), stored());
	}
}
