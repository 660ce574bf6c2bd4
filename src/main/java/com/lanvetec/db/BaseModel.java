/*
 * Wraps single SQLite operations so that each call opens the connection it needs before running.
 * Writes (insert, batch insert, update, delete, exec, delete all) close the connection before
 * returning. Reads return a live Cursor and leave the connection open, so the caller must close
 * the cursor and then call close(), as the models below do in their finally blocks.
 */
package com.lanvetec.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BaseModel extends WordsSQLiteConnection{

	private SQLiteDatabase getDB() {
		return getSQLiteDatabase();
	}

	protected long insert(String tableName, String nullColumnHack,
			ContentValues cv) {
		openForWrite();
		long rowid = getDB().insert(tableName, null, cv);
		close();
		return rowid;
	}

	protected long[] batchInsert(String tableName, String nullColumnHack,
			ArrayList<ContentValues> entries) {
		// One slot per entry, filled in list order; a slot holds -1 when SQLite rejects that row,
		// and an empty list gives an empty array.
		long[] rowIDs = new long[entries.size()];
		openForWrite();
		SQLiteDatabase db = getDB();
		db.beginTransaction();
		int index = 0;
		for (ContentValues cv : entries) {
			rowIDs[index] = db.insert(tableName, null, cv);
			index++;
		}
		// Marking success before endTransaction commits every insert together; without it
		// endTransaction rolls all of them back.
		db.setTransactionSuccessful();
		db.endTransaction();
		close();
		return rowIDs;
	}

	protected void update(String tableName, ContentValues cv,
			String whereClause, String[] whereArgs) {
		openForWrite();
		getDB().update(tableName, cv, whereClause, whereArgs);
		close();
	}

	protected void delete(String tableName, String whereClause,
			String[] whereArgs) {
		openForWrite();
		getDB().delete(tableName, whereClause, whereArgs);
		close();
	}

	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		openForRead();
		return getDB().rawQuery(sql, selectionArgs);
	}

	protected void execQuery(String sql) {
		openForWrite();
		getDB().execSQL(sql);
		close();
	}

	protected void deleteAll(String tableName) {
		openForWrite();
		getDB().delete(tableName, null, null);
		close();
	}

	protected Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		openForRead();
		return getDB().query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	protected Cursor queryLimit(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		openForRead();
		return getDB().query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
	}

}
