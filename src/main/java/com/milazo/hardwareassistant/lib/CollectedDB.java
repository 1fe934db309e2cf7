/*
 * Keeps a list of favourite names in the SQLite table "collected", in its collectedname column.
 * Each method opens a writable database through a new SqliteOpenHelper, performs one insert, query
 * or delete, and closes the database before returning.
 */
package com.milazo.hardwareassistant.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 用于设置收藏数据库的查询、添加和删除
 */
public class CollectedDB {

    private static String dbName = "HardwareAssistant.db";

    /**
     * Holds the database most recently opened by getSqliteDatabase. Each operation closes it as
     * soon as it has finished.
     */
    private static SQLiteDatabase sqliteDatabase;
    
    protected static CollectedDB sInstance;
    public static CollectedDB getInstance() {
        if (sInstance == null)
            sInstance = new CollectedDB();
        
        return sInstance;
    }
    private CollectedDB() {
    	
    }
    
    public static SQLiteDatabase getSqliteDatabase(Context context) {
    	SqliteOpenHelper dbHelper = new SqliteOpenHelper(context,
				dbName, null, 1);
		sqliteDatabase = dbHelper.getWritableDatabase();
        return sqliteDatabase;
    }
    
    public static void closeSqliteDatabase(SQLiteDatabase sqliteDatabase) {
        if (sqliteDatabase != null)
        	sqliteDatabase.close();
    }
	
    /**
     * 添加数据库数据
     */
    public void doCollected(Context context, String collectedname){
    	ContentValues values = new ContentValues();
    	values.put("collectedname",collectedname);
    	// The insert does not check for an existing row, so the same name can be stored more than
    	// once.
    	getSqliteDatabase(context).insert("collected", null, values);
    	closeSqliteDatabase(sqliteDatabase);
    }
    
    /**
     * 获取数据库数据
     */
    public ArrayList<String> getCollected(Context context){
    	ArrayList<String> collectedData = new ArrayList<String>();
    	// Names are returned in ascending order of collectedname.
    	Cursor cursor = getSqliteDatabase(context).query("collected", new String[] {"collectedname" },
		        null ,null, null, null, "collectedname");
		while (cursor.moveToNext()) {
			collectedData.add(cursor.getString(cursor.getColumnIndex("collectedname")));
		}
		cursor.close();
		closeSqliteDatabase(sqliteDatabase);
		return collectedData;
    }
    
    /**
     * 删除当前项的数据库数据
     */
    public void removeCollectedItem(Context context, String collectedname){
    	// Every row with this name is deleted, including any duplicates.
    	getSqliteDatabase(context).delete("collected", "collectedname=?",
		          new String[] { collectedname });
		closeSqliteDatabase(sqliteDatabase);
    }
}
