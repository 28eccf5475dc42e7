/*
 * Opens bn_media_order.db at version 1 and creates the order table, named by
 * MediaOrderPersonService.TABLE_NAME, on first open.
 */
package com.jaltano.sdk.advert.buy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The orders waiting for their purchase report.
 */
public class MediaOrderDBOpenHelper extends SQLiteOpenHelper {

    public MediaOrderDBOpenHelper(Context context) {
        super(context, "bn_media_order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns _id on insert; the other columns have no constraints, so the same
        // bn_order_id may sit in more than one row.
        db.execSQL("CREATE TABLE " + MediaOrderPersonService.TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "number INTEGER, user_id TEXT, bn_order_id TEXT, order_info TEXT, media_type TEXT, time INTEGER)");
    }

    /**
     * Empty, so a version change keeps the old table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
