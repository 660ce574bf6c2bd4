package com.lanvetec.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds one open database per thread, so each thread opens and closes its own connection.
 */
public abstract class BaseSQLiteConnection implements AbstractConnection {

	private ThreadLocal<SQLiteDatabase> threadLocal = new ThreadLocal<SQLiteDatabase>();

	/**
	 * Closes previously opened connection to database.
	 */
	@Override
	public void close() {
		// Clearing the slot after closing lets the next open create a fresh connection.
		if (getSQLiteDatabase() != null) {
			getSQLiteDatabase().close();
			threadLocal.set(null);
		}
	}

	@Override
	public void openForRead() {
		open(SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void openForWrite() {
		open(SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Open database with given modeFlag, unless this thread already
	 * holds an open connection.
	 * 
	 * @param modeFlag
	 *            open mode flag
	 */
	private void open(int modeFlag) {
		// If the thread already holds a connection it is reused in its existing mode, so a write
		// after an unclosed read runs on a read-only database.
		if (threadLocal.get() == null) {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(
					getDatabaseName(), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS | modeFlag);
			threadLocal.set(database);
		}
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return threadLocal.get();
	}

	/**
	 * return name of database will be used in connection.
	 */
	protected abstract String getDatabaseName();
}
