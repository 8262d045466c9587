/*
 * SQLite helper for recharges.db, version 1, with one history table; number is UNIQUE, so each
 * number has a single row. getRecentRecharges reads five columns into RecentRecharge objects in
 * time order.
 */
package com.zenrilia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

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

	/** Every saved recharge, oldest first. */
	public ArrayList<RecentRecharge> getRecentRecharges() {
		ArrayList<RecentRecharge> recharges = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "number", "operator_name", "amount", "type", "name" },
				null, null, null, null, "time, _id");
		while (cursor.moveToNext()) {
			// The column indexes follow the projection order above, not the table's column order.
			recharges.add(new RecentRecharge(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4)));
		}
		cursor.close();
		return recharges;
	}

	public void closeDatabase() {
		// Closes the helper's open database, the same as close().
		close();
	}
}
