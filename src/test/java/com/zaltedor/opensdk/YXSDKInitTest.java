package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.DeviceInfo;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.AccountSaveUtils;
import com.zaltedor.opensdk.utils.files.CacheUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.widget.YTermsDialog;
import com.zaltedor.opensdk.widget.YViewUtil;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import sdkserver.SdkServer;

public class YXSDKInitTest extends SdkTestBase {

	private Dialog termsDialog() throws InterruptedException {
		// A terms version of 2 from the server is what makes init stop and show the terms dialog
		// instead of reporting init.
		SdkServer.settings.termsVersion = 2;
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("terms dialog", () -> ShadowDialog.getLatestDialog() instanceof YTermsDialog, 0);
		Dialog terms = ShadowDialog.getLatestDialog();
		String content = ((TextView) view(terms, "tv_terms_content")).getText().toString();
		assertTrue(content.contains("用户协议") && content.contains("隐私政策"));
		return terms;
	}

	@Test
	public void agreeingToTheTermsGoesOnToTheInitResult() throws Exception {
		// Known device IDs let the test check that the OAID reaches the cache.
		MdidSdkHelper.setDeviceIds("oaid-7", "vaid-7", "aaid-7");
		view(termsDialog(), "tv_terms_confirm").performClick();
		waitFor("init result", () -> heard.contains("init"), 0);
		// Agreeing stores the server's terms version, 2, so the dialog is not shown again for it.
		assertEquals(2, ASPUtil.getTermsVersion(activity));
		// Exactly one request reaches /z/1a/1, so agreeing does not repeat it.
		assertEquals(1, SdkServer.bodies("/z/1a/1").size());
		waitFor("the device's OAID", () -> "oaid-7".equals(CacheUtil.getOAIDToServer(activity)), 0);
		// The IDs are reset right after use so later tests start without them.
		MdidSdkHelper.setDeviceIds(null, null, null);
		// The wait needs both an event with a3 equal to 1 and a role record with m equal to 0. The
		// default of -1 keeps a record without m from passing as 0.
		waitFor("device info and role data", () -> posted("/api/z/a").stream().anyMatch(e -> e.optInt("a3") == 1)
				&& posted("/z/0").stream().anyMatch(r -> r.optJSONObject("role").optInt("m", -1) == 0), 0);
	}

	@Test
	public void decliningTheTermsShowsTheTipAndNoInit() throws Exception {
		Dialog terms = termsDialog();
		// Declining opens a tip dialog over the terms; confirming the tip leaves the terms dialog
		// showing, and an event with a3 1123 is posted.
		view(terms, "tv_terms_cancel").performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof YXMyCommonDialog);
		assertEquals("温馨提示", ((TextView) view(tip, "tv_common_title")).getText().toString());
		view(tip, "tv_common_confirm").performClick();
		assertTrue(terms.isShowing());
		waitFor("the tip's events", () -> posted("/api/z/a").stream().anyMatch(e -> e.optInt("a3") == 1123), 0);
		assertFalse(heard.contains("init"));
	}

	@Test
	public void movedAccountsAreSavedAndShownWithTheNewPackage() throws Exception {
		// With accountMove on and a stored uid and token, init asks for storage permission before
		// the account dialog appears.
		SdkServer.settings.accountMove = true;
		ASPUtil.setUidAndToken(activity, "u7", "tok7");
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("storage permission request", () -> shadowOf(activity).getLastRequestedPermission() != null, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// 0 is PackageManager.PERMISSION_GRANTED; the result is handed to the SDK as the game's
		// activity would pass it on.
		YXSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
		waitFor("account dialog", () -> view(ShadowDialog.getLatestDialog(), "bt_install") != null, 0);
		Dialog accounts = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) view(accounts, "tvShowBindAccount")).getText().toString().contains("u7"));
		// The moved account is saved locally, with the stored token kept as the password.
		assertEquals("u7", ASPUtil.getUsername(activity));
		assertEquals("tok7", AccountSaveUtils.getPassword(activity));

		view(accounts, "bt_install").performClick();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The install button queues a download of the APK from the SDK's host. Init still does not
		// report while the account dialog is open.
		assertEquals(YXSDK.getInstance().getOLHost() + "/apk/1001.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertFalse(heard.contains("init"));
	}

	@Test
	public void aCancelledAccountsRequestClosesItsDialogAndInitGoesOn() throws Exception {
		SdkServer.settings.accountMove = true;
		ASPUtil.setUidAndToken(activity, "u7", "tok7");
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs one main-looper task at a time instead of idling, so the test reaches the loading
		// dialog before the request can end and close it. When the looper is idle, a short sleep
		// lets background work move on.
		for (long end = System.currentTimeMillis() + 10000; !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); ) {
			assertTrue("timed out waiting for the loading dialog", System.currentTimeMillis() < end);
			if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
		}
		Dialog loading = ShadowDialog.getLatestDialog();
		shadowOf(loading).getOnCancelListener().onCancel(loading); // cancels the task, and the task alone
		waitFor("init result", () -> heard.contains("init"), 0);
		// Cancelling dismissed the loading dialog, and init still reported.
		assertFalse(loading.isShowing());
	}

	@Test
	public void termsWithoutThePrivacyPhraseStillLinkTheAgreement() {
		TextView terms = new TextView(activity);
		// The text has only the agreement phrase; one clickable span over all seven characters
		// shows that the missing privacy phrase is skipped without failing.
		YViewUtil.initTerms(activity, terms, "请阅读用户协议");
		assertEquals(1, ((Spanned) terms.getText()).getSpans(0, 7, ClickableSpan.class).length);
	}

	@Test
	public void aStoredAdConfigWithoutAResultShowsNoAd() {
		// A stored ad config with resultCode 0 and no result field must turn off every ad check in
		// both utility classes.
		SPUtil.setString(activity, "cfgparam", "{\"ad\":{\"resultCode\":0}}");
		assertFalse(CommonUtil.isShowAd(activity) || CommonUtil.isCrackOrShowAd(activity) || CacheUtil.isShowAd(activity)
				|| CacheUtil.isEnableSignAd(activity) || CacheUtil.isCrackOrShowAd(activity));
	}

	@Test
	public void theImsiIsTheSubscriberId() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) YXSDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		// The device ID is set to a different number so that a matching result can only have come
		// from the subscriber ID.
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460001234567890");
		assertEquals("460001234567890", DeviceInfo.getImsi());
	}

	@Test
	public void aDeniedPhonePermissionIsAskedForAndInitGoesOn() throws Exception {
		// The phone permission is denied first. The test grants the channel's request, then
		// expects the SDK to ask for the phone permission. Init waits on that answer, and a denial
		// (-1, PERMISSION_DENIED) still lets init report.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(activity);
		waitFor("the channel's permission request", () -> shadowOf(activity).getLastRequestedPermission() != null, 0);
		ShadowActivity.PermissionsRequest channel = shadowOf(activity).getLastRequestedPermission();
		YXSDK.getInstance().onRequestPermissionsResult(channel.requestCode, channel.requestedPermissions, new int[] {0});
		// Requests are compared by identity, so only a newly made request ends the wait.
		waitFor("phone permission request", () -> shadowOf(activity).getLastRequestedPermission() != channel, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		assertFalse(heard.contains("init"));
		YXSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
		waitFor("init result", () -> heard.contains("init"), 0);
	}
}
