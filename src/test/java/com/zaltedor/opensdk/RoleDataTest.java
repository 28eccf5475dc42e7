package com.zaltedor.opensdk;

import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.plugin.YXUser;

import org.junit.Test;

public class RoleDataTest extends SdkTestBase {

	/**
	 * A base role that tests then change; here the ID is overwritten so the match cannot hit a
	 * default value.
	 */
	static UserExtraData role() {
		UserExtraData role = new UserExtraData();
		role.setRoleID("r9");
		role.setRoleLevel("3");
		role.setServerID("s9");
		return role;
	}

	private static boolean roleData(String roleId, int eventType) {
		return posted("/z/0").stream().anyMatch(r -> r.optJSONObject("role").optString("d").equals(roleId)
				&& r.optJSONObject("role").optInt("m") == eventType);
	}

	private static boolean event(int type, String roleId) {
		return posted("/api/z/a").stream().anyMatch(e -> e.optInt("a3") == type && roleId.equals(e.optString("c8")));
	}

	@Test
	public void submittedRoleDataReachesTheServerAndTheEventUrl() throws Exception {
		initSdk();
		// the core's no-op user plugin stands for the channel's
		YXUser.getInstance().setUserPlugin(new YXUserAdapter());
		UserExtraData created = role();
		created.setRoleID("r10");
		// Call type 3 is the case whose records the wait below expects to carry m 1 and event 101.
		created.setCallType(3);
		YXUser.getInstance().submitExtraData(created);
		waitFor("role created", () -> roleData("r10", 1) && event(101, "r10"), 0);
	}
}
