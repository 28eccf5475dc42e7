/*
 * Checks that YXUser.operatingActivities opens the activities dialog for an id the server lists
 * and shows an error toast for an id it doesn't.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.widget.YActivitiesDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class ActivitiesTest extends SdkTestBase {

	@Test
	public void anActivityIsFetchedAndOpenedAndAnUnknownOneToasts() throws Exception {
		initSdk();
		// Waits for the list fetched at init before the settings add 1007.
		waitFor("the activities list", () -> !SPUtil.getString(activity, "1001", "").isEmpty(), 0);
		SdkServer.settings.activities = "1001,1007";
		YXUser.getInstance().operatingActivities("1007", "r9", "s9", "");
		waitFor("activity dialog", () -> ShadowDialog.getLatestDialog() instanceof YActivitiesDialog, 0);
		WebView page = (WebView) view(ShadowDialog.getLatestDialog(), "web_operation");
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL must start with app, sub-app and channel ids 1001, 1 and 395, and then
		// carry the role and server.
		assertTrue(url, url.startsWith(YXSDK.getInstance().getOLHost() + "/activity/1007?appId=1001&subAppId=1&channelId=395&"));
		assertTrue(url, url.contains("&roleId=r9&serverId=s9&"));

		// The count from before the call, so the wait sees a new toast for the unlisted id 9999.
		int toasts = ShadowToast.shownToastCount();
		YXUser.getInstance().operatingActivities("9999", "r9", "s9", "");
		waitFor("toast", () -> ShadowToast.shownToastCount() > toasts, 0);
		assertEquals("活动异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
