/*
 * Write side of the recharge history: open must run before any other call, because saveRecharge
 * and getSavedName use the db it sets. saveRecharge upserts by number through rowId, so repeated
 * recharges of one number update a single row and keep its row id.
 */
package com.zenrilia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores each recharged number with its latest recharge and the name the user gave it.
 */
public class RechargeHistory {
	private final RechargeDatabaseHelper helper;
	/**
	 * Null until open is called; close releases it through the helper.
	 */
	private SQLiteDatabase db;

	public RechargeHistory(Context context) {
		helper = new RechargeDatabaseHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Saves the recharge as the number's row, inserted or updated; a null name keeps the saved
	 * one. Returns the row id.
	 */
	public long saveRecharge(String number, String operatorCode, String operatorName, String circle, String amount,
			String type, String rechargeId, String name, String flag, long time) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("operator_code", operatorCode);
		values.put("operator_name", operatorName);
		values.put("circle", circle);
		values.put("amount", amount);
		values.put("type", type);
		values.put("recharge_id", rechargeId);
		// Leaving name out of the values means an update keeps the stored name and an insert
		// stores null.
		if (name != null) {
			values.put("name", name);
		}
		values.put("flag", flag);
		values.put("time", time);
		// For example, the first save of a number inserts a row and returns its new id; a later
		// save updates that row and returns the same id.
		long id = rowId(number);
		if (id < 0) {
			// insert returns -1 on failure, and the caller gets that value as it is.
			return db.insert(RechargeDatabaseHelper.TABLE, null, values);
		}
		db.update(RechargeDatabaseHelper.TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
		return id;
	}

	/** The name saved for the number, or "" when it has none. */
	public String getSavedName(String number) {
		// Rows with a null name are filtered out, so a number saved without a name also yields "".
		Cursor cursor = db.query(RechargeDatabaseHelper.TABLE, new String[] { "name" }, "number = ? AND name IS NOT NULL",
				new String[] { number }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		}
		finally {
			cursor.close();
		}
	}

	private long rowId(String number) {
		Cursor cursor = db.query(RechargeDatabaseHelper.TABLE, new String[] { "_id" }, "number = ?", new String[] { number },
				null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		}
		finally {
			cursor.close();
		}
	}
}
