/*
 * Keeps string keys mapped to string values in one SQLite table, opened through a single shared
 * helper. Creating the database runs the table statement. A version change drops the table and
 * recreates it, so every stored pair is lost.
 */
package com.norsalia.gm.client.main.localstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalStorage extends SQLiteOpenHelper {
	public static final String LOCALSTORAGE_TABLE_NAME = "local_storage_table";
	public static final String LOCALSTORAGE_ID = "_id";
	public static final String LOCALSTORAGE_VALUE = "value";

	// ——————————————————————————————————————
	// Database creation sql statement
	// ——————————————————————————————————————
	private static final String DATABASE_NAME = "local_storage.db";
	private static final int DATABASE_VERSION = 2;

	/**
	 * _id is the primary key, so each key can appear only once, and value may not be null.
	 */
	private static final String DICTIONARY_TABLE_CREATE = "CREATE TABLE "
			+ LOCALSTORAGE_TABLE_NAME + " (" + LOCALSTORAGE_ID + " TEXT PRIMARY KEY, "
			+ LOCALSTORAGE_VALUE + " TEXT NOT NULL);";
	
	private static LocalStorage mInstance;
	
	public static LocalStorage getInstance(Context context){
		if(mInstance == null){
			// Uses the application context so the shared helper does not keep an Activity alive.
			mInstance = new LocalStorage(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 类：localStorage数据库，该表格存储key-value数据 特征：key为string，value为string
	 *
	 */
	private LocalStorage(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DICTIONARY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(LocalStorage.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Runs on existing installs whenever DATABASE_VERSION is raised; the table is recreated
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + LOCALSTORAGE_TABLE_NAME);
		onCreate(db);
	}

}
