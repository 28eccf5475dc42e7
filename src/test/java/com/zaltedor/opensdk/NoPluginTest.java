/*
 * Checks that the SDK quietly gives up when the app-events and share plugins are missing. After
 * init, the test clears the events plugin by reflection and empties the log. It then sends an
 * event, a WeChat share with a callback and a QQ share without one. It expects the events and
 * share classes to log, the QQ share to raise a toast, and neither callback to run.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltedor.opensdk.bean.YXShareBean;
import com.zaltedor.opensdk.plugin.YXAppEvents;
import com.zaltedor.opensdk.plugin.YXShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class NoPluginTest extends SdkTestBase {

	/**
	 * True when any log line under the tag has exactly this message; the log is cleared before
	 * use, so lines from init cannot match.
	 */
	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void shareAndAppEventsWithoutPluginsDoNothing() throws Exception {
		initSdk();
		// The private field is set to null on the live singleton, so the instance acts as though
		// init had loaded no plugin.
		Field events = YXAppEvents.class.getDeclaredField("appEventsPlugin");
		events.setAccessible(true);
		events.set(YXAppEvents.getInstance(), null);
		ShadowLog.clear();

		YXAppEvents.getInstance().setEvent("openShop");
		assertTrue(logged("YXAppEvents", "YXAppEventsPlugin is null"));

		final boolean[] answered = {false};
		YXShareBean wx = new YXShareBean();
		wx.setShareType("TYPE_WX_AppMessage");
		YXShare.getInstance().share(wx, new YXShare.ShareCallback() {
			public void onSuccess() {
				answered[0] = true;
			}

			public void onCancel() {
				answered[0] = true;
			}
		});
		assertTrue(logged("YXShare", "sharePlugin 对象为空"));
		YXShareBean other = new YXShareBean();
		other.setShareType("TYPE_QQ");
		YXShare.getInstance().share(other, null);
		// The toast is awaited rather than read at once because it may only show once the main
		// looper runs.
		waitFor("share type toast", () -> "不支持的分享类型".equals(ShadowToast.getTextOfLatestToast()), 0);
		// Neither onSuccess nor onCancel ran for the WeChat share, so a missing plugin gives the
		// game no answer at all.
		assertEquals(false, answered[0]);
	}
}
