/*
 * Stores pending order records in the order_info table through MediaOrderDBOpenHelper. insert adds
 * a row, delete and update address rows by a column match, and getMedaiOrderInfo returns the rows
 * of one media type as JSON objects. Each call gets a fresh handle from the helper and closes it
 * after the statement runs. Failures inside the try blocks are printed and swallowed rather than
 * thrown.
 */
package com.jaltano.sdk.advert.buy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单操作
 */
public class MediaOrderPersonService {

    private final MediaOrderDBOpenHelper orderDBOpenHelper;
    public static final String TABLE_NAME = "order_info";

    public MediaOrderPersonService(Context context) {
        orderDBOpenHelper = new MediaOrderDBOpenHelper(context);
    }

    /**
     * num is the retry counter stored in the number column; the model inserts new orders with 0.
     */
    public void insert(int num, String user_id, String order_id, String order_json, String mediaType, long time) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("number", num);
            values.put("user_id", user_id);
            values.put("bn_order_id", order_id);
            values.put("order_info", order_json);
            values.put("media_type", mediaType);
            values.put("time", time);
            //参数1：表名，参数2：自动插入null字段需要的，参数3：插入的数据
            db.insert(TABLE_NAME, null, values);
            db.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            // Removes every row whose bn_order_id equals id; with no match nothing is deleted.
            db.delete(TABLE_NAME, "bn_order_id = ?", new String[]{id});
            db.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets column newKey to newValue on rows where column key equals value; the model calls it as
     * ("number", "3", "bn_order_id", id) to raise an order's retry count.
     */
    public void update(String newKey, String newValue, String key, String value) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(newKey, newValue);
            //参数1：表名，参数2：填充values的值的数据集，参数3:whereClause,形式如username=？和password=?
            //参数4：修改条件的参数，该参数将替换掉参数3中的“？”
            db.update(TABLE_NAME, values, key + " = ?", new String[]{value});
            db.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public List<JSONObject> getMedaiOrderInfo(String mediaType) {
        // ">=" with 0 selects every row of the media type whose number is at least zero.
        return getMedaiOrderInfo(mediaType, ">=", 0);
    }

    /**
     * type is pasted into the SQL as the comparison on number, while limit is bound as an
     * argument; for ("x", "<", 5) the query reads "number < ?" with args {"x", "5"}. Rows come
     * newest first by rowid.
     */
    public List<JSONObject> getMedaiOrderInfo(String mediaType, String type, int limit) {
        List<JSONObject> list = new ArrayList<>();
        SQLiteDatabase db = orderDBOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            //type为number列的比较符
            String sql = "select * from " + TABLE_NAME + " where media_type = ? AND number " + type + " ? order by rowid desc";
            cursor = db.rawQuery(sql, new String[]{mediaType, String.valueOf(limit)});

            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                cursor.getString(cursor.getColumnIndex("_id"));
                // All columns are read as strings, so number and time land in the JSON as text;
                // callers read them back with optInt, which turns "3" into 3.
                json.put("number", cursor.getString(cursor.getColumnIndex("number")));
                json.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                json.put("bn_order_id", cursor.getString(cursor.getColumnIndex("bn_order_id")));
                json.put("order_info", cursor.getString(cursor.getColumnIndex("order_info")));
                json.put("media_type", cursor.getString(cursor.getColumnIndex("media_type")));
                json.put("time", cursor.getString(cursor.getColumnIndex("time")));
                list.add(json);
            }
        } catch (Throwable e) {
            // A failure partway through the loop returns the rows collected so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

}
