/*
 * With the pay plugin cleared after init, YXPay.pay falls back to a test AlertDialog that shows
 * the product ID and price. The negative button should give the game a pay result. The positive
 * button should give a result with code 11 and leave no pay params behind.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltedor.opensdk.plugin.YXPay;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class YXPayTest extends SdkTestBase {

	/**
	 * Each call pays for the same 600-unit product and returns the dialog once it shows. The wait
	 * is needed because the dialog only appears when the main looper runs.
	 */
	private AlertDialog pay() throws InterruptedException {
		PayParams params = new PayParams();
		params.setProductId("gem60");
		params.setProductName("60钻石");
		params.setPrice(600);
		YXPay.getInstance().pay(params);
		waitFor("test dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("productId = gem60;  price=600分"));
		return dialog;
	}

	@Test
	public void withoutAPayPluginTheTestDialogAnswers() throws Exception {
		initSdk();
		Field plugin = YXPay.class.getDeclaredField("payPlugin");
		plugin.setAccessible(true);
		// Reflection sets the private plugin field to null on the live singleton, as if no channel
		// pay plugin had been loaded.
		plugin.set(YXPay.getInstance(), null);

		pay().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("pay result", () -> heard.contains("pay"), 0);
		pay().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("pay failure", () -> heard.contains("result 11"), 0);
		// The params from both payments are gone once the failure is reported.
		assertNull(YXPay.getInstance().getPayParams());
	}
}
