package com.zaltedor.opensdk;

import static org.junit.Assert.assertSame;

import com.zaltedor.opensdk.plugin.YXCrash;

import org.junit.Test;

public class YXCrashTest extends SdkTestBase {

	@Test
	public void crashesAreUploaded() throws Exception {
		assertSame(YXCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		waitFor("crash report", () -> posted("/api/z/e").stream().anyMatch(c -> "java.lang.IllegalStateException".equals(c.optString("e4"))
				&& "ck".equals(c.optString("e8")) && c.optString("e6").contains("boom")), 0);
	}
}
