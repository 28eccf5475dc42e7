/*
 * Checks that YXApplication loads the SDK config and forwards its application hooks to proxy
 * applications named in manifest meta-data. The test writes three entries: ProxyApplication under
 * a key ending in _YApplication, a class that does not exist under another such key, and
 * ProxyApplication again under an unrelated key. The expected call list holds one "new". So
 * exactly one proxy is built, from the first entry, the missing class breaks nothing, and the
 * unrelated key is ignored. The hooks then reach it in the order attach, create, configuration.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YXApplicationTest extends SdkTestBase {

	/** A proxy application as a manifest meta-data entry names it. */
	public static class ProxyApplication implements IApplicationListener {
		/**
		 * Static because YXApplication builds the proxy itself, so the test can only read the
		 * calls through a shared list; it persists across tests, hence the clear before use.
		 */
		static final List<String> calls = new ArrayList<>();

		public ProxyApplication() {
			calls.add("new");
		}

		public void onProxyAttachBaseContext(Context base) {
			calls.add("attach");
		}

		public void onProxyCreate() {
			calls.add("create");
		}

		public void onProxyConfigurationChanged(Configuration newConfig) {
			calls.add("configuration");
		}
	}

	@Test
	public void hooksLoadTheConfigAndCallEachProxyApplication() {
		YXSDK sdk = YXSDK.getInstance();
		assertEquals(395, sdk.getCurrChannel());
		assertEquals(1001, sdk.getCKAppID());
		assertEquals(1, sdk.getSubCKAppId());
		assertEquals(3, sdk.getEventUploadInterval()); // the config gives no EVENT_INTERVAL

		Context context = RuntimeEnvironment.getApplication();
		// The package's mutable info is edited, so that YXApplication reads the test's meta-data
		// when it looks at the manifest.
		ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
		info.metaData = new Bundle();
		info.metaData.putString("Game_YApplication", ProxyApplication.class.getName());
		info.metaData.putString("Lost_YApplication", "com.example.NoSuchApplication");
		info.metaData.putString("Other", ProxyApplication.class.getName());
		ProxyApplication.calls.clear();
		YXApplication application = new YXApplication();
		application.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
		application.onCreate();
		application.onConfigurationChanged(new Configuration());
		// A second "new" would mean the unrelated key had also been loaded; a missing entry would
		// mean a hook was not forwarded.
		assertEquals(Arrays.asList("new", "attach", "create", "configuration"), ProxyApplication.calls);
	}
}
