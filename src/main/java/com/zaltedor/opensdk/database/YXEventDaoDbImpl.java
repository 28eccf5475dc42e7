/*
 * Stores SDK events as rows (sid, sid_index, occur_time, JSON text) in the table from YXDBHelper
 * and reads them back as JSON arrays. Every operation is synchronized on the one shared instance.
 * Each call gets the helper's writable handle, returns early with null or 0 when that is null,
 * runs one statement and closes the handle. Reads and deletes work on the lowest ids first or on
 * rows older than a retention cutoff.
 */
package com.zaltedor.opensdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltedor.opensdk.bean.YXEventBean;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXEventDaoDbImpl implements YXEventBeanDao {
    private static final String TAG = YXEventDaoDbImpl.class
            .getSimpleName();
    private YXDBHelper mDbHelper;

    /**
     * Shared by findAllEvents, findEventCountByTime and addSDKEvent; the other methods use a local
     * handle of the same name.
     */
    private SQLiteDatabase mSqliteDatabase;

    private static YXEventBeanDao sInstance;

    public synchronized static YXEventBeanDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YXEventDaoDbImpl(context);
        }
        return sInstance;
    }

    /**
     * The table name is bound as the single query argument, and column c holds how many tables
     * have that name.
     */
    private static final String TABLE_IS_EXISTS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name =?";

    /**
     * Retention window in days, shared by findEventCountByTime and delOldEvent.
     */
    public static int retentionDays=7;



    private YXEventDaoDbImpl(Context context) {
        mDbHelper = YXDBHelper.getInstance(context);
    }

    @Override
    public synchronized JSONArray findAllEvents() {
        // Closing at the end of each method makes the helper open a new handle on the next call,
        // since it reuses only an open one.
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "findAllEvents 方法 mSqliteDatabase 为空");
            return null;
        }
        String sql = "select * from " + YXDBHelper.SDK_EVENT_TABLE_NAME;
        Cursor mCursor = mSqliteDatabase
                .rawQuery(sql, null);
        JSONArray jsonArray = new JSONArray();
        // A row whose event_data is not valid JSON is skipped, not returned. An empty table gives
        // an empty array, while null means only that no database was available.
        while (mCursor.moveToNext()) {
            String json = mCursor.getString(mCursor.getColumnIndex("event_data"));
            try {
                jsonArray.put(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        mSqliteDatabase.close();
        return jsonArray;
    }

    @Override
    public synchronized JSONArray findEventsByCount(int count) {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "findEventsByCount 方法 mSqliteDatabase 为空");
            return null;
        }
        // count is placed into the SQL as text. Rows come back oldest id first, so count 50
        // returns the first 50 ids, and in SQLite a negative limit returns all rows.
        String sql = "select  * from " + YXDBHelper.SDK_EVENT_TABLE_NAME + " " +
                "order by id limit  " + count;
        LogUtil.iT("findEventsByCount>>sql==", sql);
        Cursor mCursor = mSqliteDatabase.rawQuery(sql, null);
        JSONArray jsonArray = new JSONArray();
        while (mCursor.moveToNext()) {
            String  json=mCursor.getString(mCursor.getColumnIndex("event_data"));
            JSONObject obj= null;
            try {
                obj = new JSONObject(json);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        mSqliteDatabase.close();
        return jsonArray;

    }


    @Override
    public synchronized int findEventCountByTime() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        int count = 0;
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "findEventCountByTime 方法 mSqliteDatabase 为空");
            return 0;
        }
        // The cutoff is getZeroTime() minus retentionDays days. With retentionDays = 7 that is
        // 7 * 86,400,000 = 604,800,000 ms. The product is int arithmetic, so retentionDays must stay
        // at most 24, or it overflows.
        long timeWeekAgo = TimeUtils.getZeroTime() - retentionDays * 24 * 60 * 60 * 1000;
        // Only rows with occur_time strictly before the cutoff are counted, so occur_time must be
        // in milliseconds to match it.
        String sql = "select count(id) from " + YXDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <" + timeWeekAgo;
        Cursor mCursor = mSqliteDatabase.rawQuery(sql,
                null);
        // 移动到首位
        if (mCursor.moveToFirst()) {
            count = mCursor.getInt(0);
        }
        mCursor.close();
        mSqliteDatabase.close();
        return count;


    }

    @Override
    public synchronized void delAllSDKEvent() {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "delAllsdkEvent 方法 mSqliteDatabase 为空");
            return;
        }

        // The handle was already checked for null above, so this only reopens it if it was closed.
        if(!mSqliteDatabase.isOpen()){
            mSqliteDatabase=mDbHelper.getWritableDatabase();
        }
        String sql = String.format(YXDBHelper.CLEAR_TABLE_DATA_SQL, YXDBHelper.SDK_EVENT_TABLE_NAME);
        mSqliteDatabase.execSQL(sql);
        mSqliteDatabase.close();

    }



    @Override
    public synchronized void delEventByCount(int count) {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "delEventByCount 方法 mSqliteDatabase 为空");
            return;
        }
        if(!mSqliteDatabase.isOpen()){
            mSqliteDatabase=mDbHelper.getWritableDatabase();
        }

        // The subquery picks the same lowest-id rows that findEventsByCount(count) returns for
        // that count.
        String sql="delete  from " + YXDBHelper.SDK_EVENT_TABLE_NAME
                +" where id  in(select  id from "+
                YXDBHelper.SDK_EVENT_TABLE_NAME+" order by id limit "+count+")";
        mSqliteDatabase.execSQL(sql);
        mSqliteDatabase.close();

    }


    /**
     * 删除掉七天以前的事件数据
     */
    @Override
    public synchronized int  delOldEvent() {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "delOldEvent 方法 mSqliteDatabase 为空");
            return 0;
        }
        // Uses the same cutoff as findEventCountByTime.
        long timeWeekAgo = TimeUtils.getZeroTime() - retentionDays * 24 * 60 * 60 * 1000;
        String selectSql="select sid from "
                + YXDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <" + timeWeekAgo;
        // Rows are matched by sid, so a newer row whose sid also appears on an old row is deleted
        // too.
        String sql="delete  from " + YXDBHelper.SDK_EVENT_TABLE_NAME + " where sid  in(" + selectSql + ")";

        LogUtil.iT("delEventBySid  >>  sql===", sql);
        mSqliteDatabase.execSQL(sql);
        mSqliteDatabase.close();

        // Returns 1 whenever the statement ran, whatever the number of rows removed; 0 means no
        // database.
        return 1;

    }




    @Override
    public synchronized void addSDKEvent(YXEventBean yxEventBean) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            LogUtil.iT(TAG, "addyxEvent 方法 mSqliteDatabase 为空");
            return;
        }
        ContentValues values = new ContentValues();
        // The values are stored as given; occur_time is later compared with a millisecond cutoff
        // by the age-based methods.
        values.put("sid", yxEventBean.sid);
        values.put("sid_index", yxEventBean.sid_index);
        values.put("occur_time", yxEventBean.occur_time);
        values.put("event_data", yxEventBean.event_data);
        LogUtil.iT("插入的event_data",yxEventBean.event_data);
        mSqliteDatabase.insert(YXDBHelper.SDK_EVENT_TABLE_NAME, null, values);
        mSqliteDatabase.close();
    }


    /**
     * 检查数据库表是否存在
     */
    public static boolean tableIsExists(SQLiteDatabase db, String tableName) {
        // A null name gives false without touching the database.
        if (null == tableName) {
            return false;
        }

        String sql = TABLE_IS_EXISTS_SQL;
        LogUtil.iT("tableIsExists>>sql", sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{tableName});
            // Only the first row is read; a count of 0, an empty cursor or any exception from the
            // query gives false.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
                break;
            }
        } catch (Exception e) {
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private SQLiteDatabase createEventTable(YXDBHelper dbHelper,SQLiteDatabase db) {
        // The table is created and the handle closed before it is returned, so the caller gets a
        // closed handle.
        if(!db.isOpen()){
            db=dbHelper.getReadableDatabase();
        }
        db.execSQL(YXDBHelper.CREATE_SDK_EVENT_TABLE_SQL);
        db.close();
        return db;
    }




}
