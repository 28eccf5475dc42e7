/*
 * Checks the anti-addiction path for an unverified player. With auth status "0" and a role
 * entering the game, the SDK posts heartbeats to /z/11a while the server answers with codes 1 and
 * 22. It then shows a tip mentioning 90 minutes, and confirming the tip logs the player out.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

public class AntiAddictionTest extends SdkTestBase {

	@Test
	public void anUnverifiedPlayerIsTrackedUntilTheLimitLogsOut() throws Exception {
		SdkServer.settings.antiAddictionCodes = "1,22";
		initSdk();
		YXUser.getInstance().setUserPlugin(new YXUserAdapter());
		ASPUtil.setUserAuthStatus(activity, "0");
		YXUser.getInstance().setEvent(315, "enterGame", RoleDataTest.role());
		waitFor("limit tip", () -> ShadowDialog.getLatestDialog() instanceof YXMyCommonDialog, 10000);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) view(tip, "tv_common_content")).getText().toString().contains("90分钟"));
		// Two heartbeats come before the tip; the first carries auth status 0 in a10 and the role
		// id r9 in a8.
		JSONObject beat = posted("/z/11a").get(0);
		assertEquals("0", beat.optString("a10"));
		assertEquals("r9", beat.optString("a8"));
		assertEquals(2, posted("/z/11a").size());

		// Confirming the tip is what makes the game hear logout.
		view(tip, "tv_common_confirm").performClick();
		assertTrue(heard.contains("logout"));
	}
}
