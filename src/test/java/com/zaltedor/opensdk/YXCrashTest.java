package com.zaltedor.opensdk;

import static org.junit.Assert.assertSame;

import com.zaltedor.opensdk.plugin.YXCrash;

import org.json.JSONObject;
import org.junit.Test;

public class YXCrashTest extends SdkTestBase {

	@Test
	public void crashesAndGameErrorsAreUploaded() throws Exception {
		assertSame(YXCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		waitFor("crash report", () -> posted("/api/z/e").stream().anyMatch(c -> "java.lang.IllegalStateException".equals(c.optString("e4"))
				&& "ck".equals(c.optString("e8")) && c.optString("e6").contains("boom")), 0);

		YXCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject().put("error_line_number", 7).put("content", "nil value"));
		waitFor("game error report", () -> posted("/api/z/e").stream().anyMatch(c -> "LuaException".equals(c.optString("e4"))
				&& "paoyou".equals(c.optString("tags")) && c.optInt("e3") == 7), 0);
	}
}
