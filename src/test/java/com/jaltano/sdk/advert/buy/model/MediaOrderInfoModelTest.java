/*
 * Checks that MediaOrderInfoModel asks the SDK server's /order/check about each saved order, in
 * the background. A paid order is reported to the ad SDKs and removed from the store; an unpaid
 * one stays. SdkTestBase supplies the activity and the polling waitFor. The second test swaps the
 * check endpoint for an empty answer and restores it in finally, so later tests get normal
 * answers.
 */
package com.jaltano.sdk.advert.buy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltano.sdk.platform.BN_Platform;
import com.zaltedor.opensdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

import sdkserver.SdkServer;

public class MediaOrderInfoModelTest extends SdkTestBase {

	/**
	 * True when any message under the tag contains the text.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void aPaidOrderIsReportedAndRemovedAndAnUnpaidOneStays() throws Exception {
		BN_Platform.getInstance().onCreate(activity);
		MediaOrderInfoModel orders = MediaOrderInfoModel.getInstance();
		HashMap<String, String> gems = new HashMap<>();
		gems.put("product_name", "gems");
		gems.put("product_id", "60");
		gems.put("amount", "600");
		// the platform's order ids, as its billing SDK hands them on (URL-encoded)
		orders.saveOrderInfo("bn%2D1", gems);
		orders.saveOrderInfo("bn-2", gems);
		SdkServer.markPaid("bn-1");

		// Polls for up to 1000 ms until only one order is left and its number field is 1.
		waitFor("the order check", () -> {
			List<JSONObject> left = orders.getOrderInfo("<", 5);
			return left.size() == 1 && left.get(0).optInt("number") == 1;
		}, 1000);
		assertEquals("bn-2", orders.getOrderInfo("<", 5).get(0).optString("bn_order_id"));
		// Two requests in all, one for each saved order.
		assertEquals(2, SdkServer.bodies("/order/check").size());
		assertTrue(SdkServer.bodies("/order/check").stream().anyMatch(
				body -> body.matches("(?=.*order_sn=bn-1)(?=.*app_id=10395)(?=.*channel=\\w)(?=.*sign=\\w{32}).*")));
		// Amount 600 is logged as ¥6, but GDT keeps 600.
		assertTrue(logged("AppLog", "purchase 元宝 gems 60 x1 默认 ¥6 true"));
		assertTrue(logged("GDTAction", "logAction PURCHASE {\"value\":600"));
	}

	@Test
	public void anUnreadableAnswerMovesOnToTheNextOrder() throws Exception {
		// The current handler is kept so finally can put it back.
		SdkServer.Endpoint check = SdkServer.endpoint("/order/check", null);
		// Only bn-4 gets an empty reply; every other order still gets the normal answer.
		SdkServer.endpoint("/order/check", r -> "bn-4".equals(r.form().get("order_sn")) ? "" : check.answer(r));
		try {
			BN_Platform.getInstance().onCreate(activity);
			MediaOrderInfoModel orders = MediaOrderInfoModel.getInstance();
			HashMap<String, String> gems = new HashMap<>();
			gems.put("amount", "600");
			orders.saveOrderInfo("bn-3", gems);
			// the newest order is checked first, and its answer is empty
			orders.saveOrderInfo("bn-4", gems);
			// A second request means the empty answer for bn-4 did not stop the check of bn-3.
			waitFor("the next order's check", () -> SdkServer.bodies("/order/check").size() == 2, 1000);
		} finally {
			SdkServer.endpoint("/order/check", check);
		}
	}
}
