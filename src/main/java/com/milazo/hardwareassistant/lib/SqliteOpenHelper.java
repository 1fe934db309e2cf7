package com.milazo.hardwareassistant.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the collection database that CollectedDB uses: table collected(collectedname TEXT) holds
 * the file names of collected documents, duplicates allowed. Schema version 1.
 */
public class SqliteOpenHelper extends SQLiteOpenHelper {

	public SqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE collected (collectedname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
