/*
 * Opens the SDK's SQLite file through one shared helper, creating a single event table on first
 * use. getWritableDatabase keeps one cached handle and reuses it while it stays open. It refuses
 * to open the file, returning null, when there is no context or free device memory is 200,000,000
 * bytes or less. Callers such as YXEventDaoDbImpl therefore check for null and close the handle
 * after each operation.
 */
package com.zaltedor.opensdk.database;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltedor.opensdk.utils.LogUtil;

public class YXDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    private Context context;
    private SQLiteDatabase mSqLiteDatabase;
    private static YXDBHelper instance;
    private static String DB_BASE = "c";
    private static String DB_NAME = DB_BASE + "k_sdk.db";

    //数据库版本
    private final static int VERSION = 4;

    /**
     * This is a String.format template whose %s is the table name, as used by delAllSDKEvent.
     */
    public final static String CLEAR_TABLE_DATA_SQL = "delete from %s";

    public static String SDK_EVENT_TABLE_NAME = DB_BASE + "kevent";
    public final static String CREATE_SDK_EVENT_TABLE_SQL =
            "create table " + SDK_EVENT_TABLE_NAME + "(id integer primary key ," +
                    "sid varchar,sid_index integer,occur_time long,event_data varchar)";


    private YXDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;

    }

    /**
     * The first context passed in is the one kept; contexts passed on later calls are ignored.
     */
    public synchronized static YXDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new YXDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtil.iT("DBHelper.onCreate", "第一创建数据库被执行,只被执行一次");
        sqLiteDatabase.execSQL(CREATE_SDK_EVENT_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.iT("DBHelper.onUpgrade", "数据库被更新了");
        LogUtil.iT("oldVersion", oldVersion);
        LogUtil.iT("newVersion", newVersion);

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() throws SQLiteCantOpenDatabaseException {
        // Once a caller closes the cached handle, this check fails and the next call opens a fresh
        // one.
        if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
            return mSqLiteDatabase;
        }
        // 如果当前可用内存不足200MB，则不提供数据库
        if (context == null || getAvailMemory(context) <= 200000000L) {
            // Callers get null here as well as on an open failure below, so every caller must
            // handle null.
            return null;
        }
        // An open failure is logged and gives null.
        try {
            mSqLiteDatabase = super.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            mSqLiteDatabase = null;
        }
        return mSqLiteDatabase;
    }

    /**
     * 获取当前手机可以使用的内存
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am;
        // Returns ActivityManager.MemoryInfo.availMem, which is in bytes; that is the unit
        // compared with 200,000,000 above.
        am = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        LogUtil.i("DBHelper", "手机当前可用内存：" + mi.availMem);
        return mi.availMem;
    }
}
