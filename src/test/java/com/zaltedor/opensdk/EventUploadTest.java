/*
 * Checks the event upload queue. An event whose upload fails is stored and sent again later with
 * the same body, and an event submitted before any activity exists still gets out. Two ticks of
 * the upload runnable during a slow upload still send each stored event once.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;

import com.zaltedor.opensdk.database.YXEventDaoDbImpl;
import com.zaltedor.opensdk.database.YXEventTool;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

public class EventUploadTest extends SdkTestBase {

	@Test
	public void anEventThatFailsIsStoredAndSentLaterInABatch() throws Exception {
		SdkServer.settings.failEvents = 1;
		initSdk();
		// Done when code 1 has been posted twice, the failed try and the resend, and
		// findEventsByCount finds nothing left stored.
		waitFor("the failed event sent again", () -> posted("/api/z/a").stream().filter(e -> e.optInt("a3") == 1).count() == 2
				&& YXEventDaoDbImpl.getInstance(activity).findEventsByCount(10).length() == 0, 30000);
		List<JSONObject> sent = posted("/api/z/a").stream().filter(e -> e.optInt("a3") == 1).collect(Collectors.toList());
		// The resend must be the exact JSON of the failed try.
		assertEquals(sent.get(0).toString(), sent.get(1).toString());
	}

	@Test
	public void anEventBeforeTheGameActivityIsSent() throws Exception {
		SubmitExtraDataUtil.submitOrSaveData(1120);
		waitFor("the event", () -> posted("/api/z/a").stream().anyMatch(e -> e.optInt("a3") == 1120), 0);
	}

	@Test
	public void aTickDuringASlowUploadSendsNoEventTwice() throws Exception {
		initSdk();
		// Takes the current handler and wraps it with a 500 ms delay, so the first upload is still
		// running when the second tick comes.
		SdkServer.Endpoint events = SdkServer.endpoint("/api/z/a", null);
		SdkServer.endpoint("/api/z/a", r -> {
			Thread.sleep(500);
			return events.answer(r);
		});
		try {
			YXEventTool.setEvent(7);
			YXSDK.getInstance().uploadEventRunable.run();
			YXSDK.getInstance().uploadEventRunable.run(); // the next tick
			waitFor("the upload", () -> YXEventDaoDbImpl.getInstance(activity).findEventsByCount(10).length() == 0, 0);
			// Sleeps past the delayed answers so any duplicate post is recorded before the count
			// is checked.
			Thread.sleep(1500);
		} finally {
			SdkServer.endpoint("/api/z/a", events);
		}
		assertEquals(1, posted("/api/z/a").stream().filter(e -> e.optInt("a3") == 7).count());
	}
}
