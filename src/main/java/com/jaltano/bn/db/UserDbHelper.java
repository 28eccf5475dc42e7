/*
 * Defines the schema of a local SQLite user table at version 2. A fresh install creates the table
 * with the tel column already present, and an upgrade from version 1 adds that column to the
 * existing table.
 */
package com.jaltano.bn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDbHelper extends SQLiteOpenHelper {  
	  private static String dbName = "bn_game_user_info.db";
	  private static int dbVersion = 2;
	  
	  public UserDbHelper(Context context) {
	    super(context, dbName, null, dbVersion);
	  }
	  
	  @Override
	  public final void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE user( " + 
	        "id varchar(100) NULL, " + 
	        "name varchar(100) NULL, " + 
	        "pass varchar(100) NULL, " + 
	        "status VARCHAR(100) NULL, " + 
	        "time VARCHAR(100) NULL, " + 
	        "normalPass VARCHAR(100) NULL, " + 
	        "reserved1 VARCHAR(100) NULL, " + 
	        "reserved2 VARCHAR(100) NULL, " + 
	        "reserved3 VARCHAR(100) NULL " + 
	        (dbVersion == 2 ? ", tel VARCHAR(100) NULL" : "") + 
	        ")");
	  }
	  
	  @Override
	  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Only a move from below 2 to 2 or above adds the column. If the ALTER fails, the
	    // Throwable is caught and the upgrade returns without rethrowing.
	    if ((newVersion >= 2) && (oldVersion < 2)) {
	      try {
	        db.execSQL("ALTER TABLE user ADD COLUMN tel varchar(100) NULL");
	      } catch (Throwable e) {
	        e.getStackTrace(); 
	        return;
	      }
	    }
	  }
	}
