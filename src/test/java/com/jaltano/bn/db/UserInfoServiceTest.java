/*
 * Exercises UserInfoService against the older user table from UserDbHelper. updateDBdata must move
 * usable rows into the service's own store and empty the old table. Later steps add an account,
 * set its token and phone, list and count accounts, and move an account to the end on login. The
 * service must have its context set before any of these calls.
 */
package com.jaltano.bn.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {

	@Test
	public void keepsAccountsAndTakesOverTheOldTable() throws Throwable {
		Context context = RuntimeEnvironment.getApplication();
		// Writes straight into the old table, the way an earlier install left it.
		SQLiteDatabase old = new UserDbHelper(context).getWritableDatabase();
		String insertOld = "insert into user(name, tel, normalPass, status, time, pass) values(?, ?, ?, ?, ?, ?)";
		// a row of another type without a name is passed over
		old.execSQL(insertOld, new Object[]{"", "", "", "5", "0", ""});
		old.execSQL(insertOld, new Object[]{"bob", "", "pw", "0", "1", "md5-pw"});
		// legacy type 18: a phone account kept under the name
		old.execSQL(insertOld, new Object[]{"13800000000", "", "pw2", "18", "2", "md5-pw2"});

		UserInfoService.setContext(context);
		// After the move the old table is empty. Of its three rows only two survive: bob and the
		// phone account.
		UserInfoService.updateDBdata();
		assertEquals(0, DatabaseUtils.queryNumEntries(old, "user"));
		assertEquals(2, UserInfoService.getCount());
		assertTrue(UserInfoService.isHaveUser("bob"));
		assertTrue(UserInfoService.isHavePhone("13800000000"));

		// The stored password hash is md5(password + md5(password)). For "secret" that is
		// md5("secret" + md5("secret")), as the check below shows.
		assertTrue(UserInfoService.insertUser("alice", "secret"));
		UserInfoService.updateToken("alice", "token-1");
		UserInfoService.updataPhone("alice", "13900000000");
		SqlDataEntity last = UserInfoService.getLastData();
		assertEquals("alice", last.username);
		assertEquals("token-1", last.token);
		assertEquals("13900000000", last.phone);
		// A newly inserted account gets type "0".
		assertEquals("0", last.type);
		assertEquals(HashUtils.md5("secret" + HashUtils.md5("secret")), last.md5password);

		List<SqlDataEntity> users = UserInfoService.getUserList(-1);
		assertEquals("alice", users.get(0).username);
		// Index 1 is the old type-18 row. It now has type "1", with the number moved into phone.
		assertEquals("1", users.get(1).type);
		assertEquals("13800000000", users.get(1).phone);
		assertEquals(1, UserInfoService.getUserList(1).size());

		// a login moves bob to the end
		UserInfoService.updateFromUsername("bob", "");
		assertEquals("bob", UserInfoService.getLastData().username);
		// Deleting bob leaves alice and the phone account, hence a count of 2.
		UserInfoService.delete("bob", 0);
		assertFalse(UserInfoService.isHaveUser("bob"));
		assertEquals(2, UserInfoService.getCount());
	}
}
