/*
 * Checks the three MiitApi versions against a test MdidSdkHelper whose device ids the test sets.
 * Each version is initialised once with no ids and once with ids, and must answer success and hand
 * back the ids.
 */
package com.jaltano.sdk.utils.oaid;

import static org.junit.Assert.assertEquals;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiitUtilsTest {

	@Test
	public void eachVersionAsksItsSdkAndHandsOnTheIds() throws Exception {
		// the singletons outlive a test in Robolectric, with the ids an earlier test's device gave
		for (Class<?> type : new Class<?>[] {MiitUtilsV1010.class, MiitUtilsV1013.class, MiitUtilsV1022.class}) {
			// Clears each version's static instance, so getInstance builds a new one and the ids
			// are read fresh.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		List<Integer> codes = new ArrayList<>();
		MiitApi[] versions = {MiitUtilsV1010.getInstance(), MiitUtilsV1013.getInstance(), MiitUtilsV1022.getInstance()};
		// a device without an identifier service: the call succeeds and gives no ids
		MdidSdkHelper.setDeviceIds(null, null, null);
		for (MiitApi version : versions) {
			// Each init adds its callback's code to the list.
			version.init(RuntimeEnvironment.getApplication(), (code, data) -> codes.add(code));
			assertEquals("", version.getOaid());
		}
		MdidSdkHelper.setDeviceIds("oaid-1", "vaid-1", "aaid-1");
		for (MiitApi version : versions) {
			version.init(RuntimeEnvironment.getApplication(), (code, data) -> codes.add(code));
			assertEquals("oaid-1", version.getOaid());
			assertEquals("vaid-1", version.getVaid());
			assertEquals("aaid-1", version.getAaid());
		}
		MdidSdkHelper.setDeviceIds(null, null, null);
		// Three versions, each initialised twice, give six codes, all 0.
		assertEquals(List.of(0, 0, 0, 0, 0, 0), codes);
	}
}
