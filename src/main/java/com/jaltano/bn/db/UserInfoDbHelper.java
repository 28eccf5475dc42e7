/*
 * Opens the SQLite file bn_user_info.db at schema version 1 and creates its one table, user, the
 * first time the file is opened.
 */
package com.jaltano.bn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local account table; UserInfoService.updateDBdata moves UserDbHelper's old rows into it.
 */
public final class UserInfoDbHelper extends SQLiteOpenHelper {

	public UserInfoDbHelper(Context context) {
		super(context, "bn_user_info.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The seven columns are all TEXT and match SqlDataEntity's fields by name; no column is
		// declared a key, so the table itself does not stop duplicate rows.
		db.execSQL("CREATE TABLE user(username TEXT, phone TEXT, password TEXT, type TEXT, token TEXT, "
				+ "time TEXT, md5password TEXT)");
	}

	/**
	 * Empty, so raising the version number leaves the existing user table and its rows as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
