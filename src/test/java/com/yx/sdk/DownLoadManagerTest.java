package com.yx.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

	@Test
	public void theDownloadIsHandedToTheSystem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DownLoadManager.getInstance().startDownLoad(activity, "https://cdn.example.com/game-2.apk");
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("https://cdn.example.com/game-2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}
}
