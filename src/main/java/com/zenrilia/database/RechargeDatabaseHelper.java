package com.zenrilia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recharge history's database: one row per number, the latest recharge of it.
 */
public class RechargeDatabaseHelper extends SQLiteOpenHelper {
	static final String TABLE = "recharge_history";

	public RechargeDatabaseHelper(Context context) {
		super(context, "recharges.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE, operator_code TEXT,"
				+ " operator_name TEXT, circle TEXT, amount TEXT, type TEXT, recharge_id TEXT, name TEXT, flag TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
