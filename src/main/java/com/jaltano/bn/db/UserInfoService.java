/*
 * Static store for saved login accounts, held in a user table opened through UserInfoDbHelper on
 * the Context passed to setContext. Each call opens a new helper and a writable database, and most
 * calls catch every Throwable, log it and return a default. Reads use select * without ORDER BY,
 * so they follow SQLite's scan order, which is usually rowid, that is, insertion order. The update
 * methods delete a row and insert it again so that it becomes the last one, and getUserList
 * reverses its list so the newest row comes first. On read, type values other than "0" and "1" are
 * normalised. updateDBdata copies rows from the older UserDbHelper table into this store and then
 * empties the old table.
 */
package com.jaltano.bn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserInfoService {
	/**
	 * Shared by every method and null until setContext runs. Only getCount checks it before use;
	 * the other methods hand it straight to the helper.
	 */
	private static Context mContext;
	public static void setContext(Context context) {
		BnLog.easyLog("init", "init db");
		mContext = context;
	}

	/**
	 * 获取本地账号个数
	 */
	public static int getCount(){
		if(mContext!=null){
			try {
				UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
				SQLiteDatabase db = helper.getWritableDatabase();
				// count(*) always returns exactly one row, so moveToFirst succeeds even on an
				// empty table and the count is 0.
				Cursor cursor = db.rawQuery("select count(*) from user", null);
				cursor.moveToFirst();
		         int count = cursor.getInt(0);
		         cursor.close();
		         return count;
			} catch (Throwable e) {
				BnLog.easyErrorLog("UserInfoService", "getCount error: " + e.getMessage());
				e.printStackTrace();
			}
	        
		}
		// Reached when there is no context or when the query throws.
		return 0;
	}
	
	/**
	 * 插入数据
	 * @param username
	 * @param password
	 */
	public static boolean insertUser(String username, String password) {
		try {
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("type", 0);
			values.put("username", username);
			values.put("password", password);
			// Stores the md5 of the password followed by the md5 of the password.
			values.put("md5password",HashUtils.md5(password+HashUtils.md5(password)));
			values.put("time", System.currentTimeMillis());
			BnLog.easyErrorLog("UserInfoService", "insertUser data " + username);
			// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, so
			// true here only means that no exception occurred.
			db.insert("user", null, values);
			return true;
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "insertUser error: " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 插入一条新的数据
	 * @param data
	 */
	public static void insertAll(SqlDataEntity data){
		// data must not be null, because this check runs outside the try. A record with neither a
		// username nor a phone is dropped.
		if (TextUtils.isEmpty(data.username)&&TextUtils.isEmpty(data.phone)) {
			return;
		}
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
				SQLiteDatabase db = helper.getWritableDatabase();

				ContentValues values = new ContentValues();
				
				values.put("username", data.username);
				values.put("phone", data.phone);
				values.put("password", data.password);
				values.put("type", data.type);
				values.put("token", data.token);
				values.put("time", System.currentTimeMillis());
				values.put("md5password", data.md5password);
				// Nothing here looks for an existing row with the same username or phone, so
				// calling this twice adds two rows.
				db.insert("user", null, values);
			} catch (Throwable e) {
				BnLog.easyErrorLog("UserInfoService", "insertAll error: " + e.getMessage());
				e.printStackTrace();
			}
	}
	

	/**
	 * 获取数据库中的所有数据
	 */
	public static List<SqlDataEntity> getUserList(int maxSize){
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
				SQLiteDatabase db = helper.getWritableDatabase();
				List<SqlDataEntity> users = new ArrayList<SqlDataEntity>();
		         String sql_user_query =  "select * from user";
		         Cursor cursor = db.rawQuery(sql_user_query, null);
		         int i = 0;
		         // A maxSize of -1 means no limit, and 0 gives an empty list. The counter i counts
		         // only rows that are kept. For example, with maxSize 2 and a second row that gets
		         // skipped, rows 1 and 3 are returned.
		         while(cursor.moveToNext() && (i < maxSize || maxSize == -1)) {
		        	 SqlDataEntity data = new SqlDataEntity();
		        	 data.username = cursor.getString(cursor.getColumnIndex("username"));
		        	 data.phone = cursor.getString(cursor.getColumnIndex("phone"));
		        	 data.password = cursor.getString(cursor.getColumnIndex("password"));
		        	 data.type = cursor.getString(cursor.getColumnIndex("type"));
		        	 data.token = cursor.getString(cursor.getColumnIndex("token"));
		        	 data.time = cursor.getString(cursor.getColumnIndex("time"));
		        	 data.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
		        	// A null or unknown type falls into this branch. For type "18" with username
		        	// "u1", the result is type "1", phone "u1" and username "". Any other unknown
		        	// type with a username becomes "0". A row with an empty username is skipped
		        	// and does not count toward maxSize.
		        	if(!"0".equals(data.type)&&!"1".equals(data.type)){
	        			if("18".equals(data.type)){
	        				if(TextUtils.isEmpty(data.username)){
	        					continue;
	        				}
	        				data.type = "1";
	        				data.phone = data.username;
	        				data.username = "";
	        			}else{
	        				if(TextUtils.isEmpty(data.username)){
	        					continue;
	        				}
	        				data.type  = "0";
	        			}
	        		}
		        	 BnLog.easyLog("UserInfoService", "get choseUser data:" + data.getJson());
		        	 users.add(data);
		        	 i++;
		         }
		         // The reverse runs after the cap, so the list holds the first maxSize rows in
		         // scan order, with the most recently inserted of them first.
		         Collections.reverse(users);
		         cursor.close();
				return users;
			} catch (Throwable e) {
				BnLog.easyErrorLog("UserInfoService", "getUserList error: " + e.getMessage());
				e.printStackTrace();
			}
			// On failure the caller gets an empty list, never null.
			return new ArrayList<SqlDataEntity>();
	}

	/**
	 * 获取数据库中的某一条数据，祖册表中的第一条数据
	 * @throws Throwable 
	 */
	public static SqlDataEntity getFirstData() throws Throwable{
		// Unlike the other reads, exceptions are not caught here and pass to the caller. The type
		// is also not normalised. The result is null if the table is empty.
		UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		SqlDataEntity data = null;
          String sql_user_query = "select * from user";
          Cursor cursor = db.rawQuery(sql_user_query, null);
          if(cursor.moveToNext()){
        	  data = new SqlDataEntity();
	        	 data.username = cursor.getString(cursor.getColumnIndex("username"));
	        	 data.phone = cursor.getString(cursor.getColumnIndex("phone"));
	        	 data.password = cursor.getString(cursor.getColumnIndex("password"));
	        	 data.type = cursor.getString(cursor.getColumnIndex("type"));
	        	 data.token = cursor.getString(cursor.getColumnIndex("token"));
	        	 data.time = cursor.getString(cursor.getColumnIndex("time"));
	        	 data.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
          }
          cursor.close();
		return data;
	}
	
	/**
	 * 返回表中的最后一条数据
	 * @throws Throwable
	 */
	public static SqlDataEntity getLastData() throws Throwable{
		UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		SqlDataEntity data = null;
          String sql_user_query = "select * from user";
          Cursor cursor = db.rawQuery(sql_user_query, null);
          // The last row is the one most recently inserted, which the update methods'
          // delete-and-reinsert makes the latest one touched. Its type is normalised as in
          // getUserList, but an unusable row returns null instead of falling back to an earlier
          // row.
          if(cursor.moveToLast()){
        	  data = new SqlDataEntity();
	        	 data.username = cursor.getString(cursor.getColumnIndex("username"));
	        	 data.phone = cursor.getString(cursor.getColumnIndex("phone"));
	        	 data.password = cursor.getString(cursor.getColumnIndex("password"));
	        	 data.type = cursor.getString(cursor.getColumnIndex("type"));
	        	 data.token = cursor.getString(cursor.getColumnIndex("token"));
	        	 data.time = cursor.getString(cursor.getColumnIndex("time"));
	        	 data.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
	        	 if(!"0".equals(data.type)&&!"1".equals(data.type)){
	        			if("18".equals(data.type)){
	        				if(TextUtils.isEmpty(data.username)){
	        					data = null;
	        					cursor.close();
	        					return data;
	        				}
	        				data.type = "1";
	        				data.phone = data.username;
	        				data.username = "";
	        			}else{
	        				if(TextUtils.isEmpty(data.username)){
	        					data = null;
	        					cursor.close();
	        					return data;
	        				}
	        				data.type  = "0";
	        			}
	        		}
          }
          cursor.close();
		return data;
	}
	
	/**
	 * 数据库删除数据
	 * @param data
	 * @param type
	 */
	public static void delete(String data,int type){
		try {
			BnLog.easyLog("UserInfoService", "delete data:" + data + "  type:"+type);
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes every row that matches. Type 0 matches on username, type 1 on phone, and any
			// other type deletes nothing.
			switch (type) {
			case 0:
				db.delete("user","username=?",new String[]{data});
				break;
			case 1:
				db.delete("user","phone=?",new String[]{data});
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "delete error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据库中是否存在相同的username
	 * @param username
	 */
	public static boolean isHaveUser(String username){
		// An empty or null username returns false without opening the database. A failed query
		// also returns false, so false does not prove that no row exists.
		if (TextUtils.isEmpty(username)) {
			return false;
		}
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
				SQLiteDatabase db = helper.getWritableDatabase();
				
				boolean isHave =false;
				Cursor cursor = db.rawQuery("select * from user where username=?",new String[]{username});
				if(null != cursor && cursor.moveToFirst()){
					isHave = true;
				}
				cursor.close();
				return isHave;
			} catch (Throwable e) {
				BnLog.easyErrorLog("UserInfoService", "isHaveUser error: " + e.getMessage());
				e.printStackTrace();
			}
			return false;
	}
	
	/**
	 * 数据库中是否存在相同的phone
	 * @param phone
	 */
	public static boolean isHavePhone(String phone){
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
				SQLiteDatabase db = helper.getWritableDatabase();
				
				boolean isHave =false;
				Cursor cursor = db.rawQuery("select * from user where phone=?",new String[]{phone});
				if(null!=cursor && cursor.moveToFirst()){
					isHave = true;
				}
				cursor.close();
				return isHave;
			} catch (Throwable e) {
				BnLog.easyErrorLog("UserInfoService", "isHavePhone error: " + e.getMessage());
				e.printStackTrace();
			}
			return false;
	}

	/**
	 * 获取与phone同为数据中的数据个数，如果大于1，则删除同手机号且username为空的记录
	 * @param phone
	 */
	public static void filterDataFromPhone(String phone){
		try {
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Only when two or more rows share this phone does it delete those whose username is
			// exactly "". Rows with a null username do not match. For example, with rows (P,"a")
			// and (P,""), the count is 2 and the second row is removed. With rows (P,"") and
			// (P,""), both are removed.
			Cursor cursor = db.rawQuery("select count(*) from user where phone=?",new String[]{phone});
			 cursor.moveToFirst();
             int count = cursor.getInt(0);
             BnLog.easyLog("UserInfoService", "the native phone size is:"+count);
             if(count<=1){
            	 cursor.close();
            	 return;
             }
             BnLog.easyLog("UserInfoService", "the native phone >= 2");
             UserInfoDbHelper helpers = new UserInfoDbHelper(mContext);
 			SQLiteDatabase dbs = helpers.getWritableDatabase();
 			// The second helper is opened on the same context, so it works on the same table as
 			// db.
 			dbs.delete("user","phone=? and username=?",new String[]{phone,""});
 			cursor.close();
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "filtePhone error: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 更新username对应记录的时间（type不为空时同时更新类型），并将其重新插入为最后登陆的数据
	 * @param username
	 * @param type
	 */
	public static void updateFromUsername(String username,String type){
		try {
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("time", System.currentTimeMillis());
			if(!TextUtils.isEmpty(type)){
				values.put("type", type);
			}
			db.update("user", values, "username=?", new String[]{username});
			Cursor cursor = db.rawQuery("select * from user where username=?",new String[]{username});
			cursor.moveToNext();
			
			ContentValues contentValues = new ContentValues();
			 contentValues.put("username", cursor.getString(cursor.getColumnIndex("username"))); 
			 contentValues.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
			 contentValues.put( "password", cursor.getString(cursor.getColumnIndex("password"))); 
			 contentValues.put("type", cursor.getString(cursor.getColumnIndex("type")));
			 contentValues.put("token", cursor.getString(cursor.getColumnIndex("token"))); 
			 contentValues.put("time", cursor.getString(cursor.getColumnIndex("time"))); 
			 contentValues.put("md5password", cursor.getString(cursor.getColumnIndex("md5password")));

			 db.delete("user","username=?",new String[]{username});
			 db.insert("user", null, contentValues);
			cursor.close();
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updateFromUsername error: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 将存在于数据库的username类型修改成dataEntity中的内容
	 * @param data
	 */
	public static void updateFromUsername(SqlDataEntity data){
		try {
			if(data==null||TextUtils.isEmpty(data.username)){
				return;
			}
			BnLog.easyLog("UserInfoService", "update from username:"+data.getJson());
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from user where username=?",new String[]{data.username});
			cursor.moveToNext();
			
			ContentValues contentValues = new ContentValues();
			 contentValues.put("username", cursor.getString(cursor.getColumnIndex("username"))); 
			 contentValues.put("phone", data.phone);
			 contentValues.put( "password", data.password); 
			 contentValues.put("type", data.type);
			 contentValues.put("token", data.token); 
			 contentValues.put("time", System.currentTimeMillis()); 
			 contentValues.put("md5password", data.md5password);

			 db.delete("user","username=?",new String[]{data.username});
			 db.insert("user", null, contentValues);
			cursor.close();
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updateFromUsername error: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * 将存在于数据库的phone记录修改成data中的内容，并重新插入为最后登陆的数据
	 * @param data
	 */
	public static void updateFromPhone(SqlDataEntity data){
		try {
			if(data==null||TextUtils.isEmpty(data.phone)){
				return;
			}
			BnLog.easyLog("UserInfoService", "update from phone:"+data.getJson());
			UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from user where phone=?",new String[]{data.phone});
			cursor.moveToNext();
			
			ContentValues contentValues = new ContentValues();
			 contentValues.put("phone", cursor.getString(cursor.getColumnIndex("phone"))); 
			 contentValues.put("username", data.username);
			 contentValues.put( "password", data.password); 
			 contentValues.put("type", data.type);
			 contentValues.put("token", data.token); 
			 contentValues.put("time", System.currentTimeMillis()); 
			 contentValues.put("md5password", data.md5password);

			 db.delete("user","phone=?",new String[]{data.phone});
			 db.insert("user", null, contentValues);
			cursor.close();
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updateFromPhone error: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 更新数据库中某一条的token值
	 * @param username
	 * @param token
	 */
	public static void updateToken(String username ,String token){
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			 values.put("token", token);
			 db.update("user", values, "username=?", new String[]{username});
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updateToken error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新某一条数据的phone，phone为空时清空phone并将类型改为0
	 * @param username
	 * @param phone
	 */
	public static void updataPhone(String username,String phone){
		 try {
			 UserInfoDbHelper helper = new UserInfoDbHelper(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!TextUtils.isEmpty(phone)) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("phone", phone);
				db.update("user", contentValues, "username=?", new String[]{username});
			}else{
				ContentValues contentValues = new ContentValues();
				contentValues.put("phone", "");
				contentValues.put("type", "0");
				db.update("user", contentValues, "username=?", new String[]{username});
			}
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updataPhone error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 将旧数据库中的数据迁移到新数据库，并清空旧表
	 */
	public static void updateDBdata() {
		BnLog.easyLog("init", "update data to new db");
		try {
			 UserDbHelper helper = new UserDbHelper(mContext);
			 SQLiteDatabase db = helper.getWritableDatabase();
	         String sql_user_query =  "select * from user";
	         Cursor cursor = db.rawQuery(sql_user_query, null);
	         while(cursor.moveToNext()) {
	        	 SqlDataEntity data = new SqlDataEntity();
	        	 data.username = cursor.getString(cursor.getColumnIndex("name"));
	        	 data.phone = cursor.getString(cursor.getColumnIndex("tel"));
	        	 data.password = cursor.getString(cursor.getColumnIndex("normalPass"));
	        	 data.type = cursor.getString(cursor.getColumnIndex("status"));
	        	 BnLog.easyLog("UserInfoService", "move old db and type is " + data.type);
	        		// Uses the same type normalisation as getUserList. A row skipped here is not
	        		// copied, but it is still removed by the delete below.
	        		if(!"0".equals(data.type)&&!"1".equals(data.type)){
	        			if("18".equals(data.type)){
	        				if(TextUtils.isEmpty(data.username)){
	        					continue;
	        				}
	        				data.type = "1";
	        				data.phone = data.username;
	        				data.username = "";
	        			}else{
	        				if(TextUtils.isEmpty(data.username)){
	        					continue;
	        				}
	        				data.type  = "0";
	        			}
	        		}
	        	 data.time = cursor.getString(cursor.getColumnIndex("time"));
	        	 data.md5password = cursor.getString(cursor.getColumnIndex("pass"));
	        	 BnLog.easyLog("UserInfoService", "move data:"+data.getJson());
	        	 insertAll(data);
	         }
	         // Runs only after the loop finishes. If anything throws earlier, the old rows stay in
	         // place and a later call copies them again.
	         String sql_user_delete =  "delete from user";
	         db.execSQL(sql_user_delete);
	         cursor.close();
		} catch (Throwable e) {
			BnLog.easyErrorLog("UserInfoService", "updateDBdata error: " + e.getMessage());
			e.printStackTrace();
		}
         
	}
}
