package com.lanvetec.util;

/**
 * Where the database lives: the folder path, ending with a separator.
 */
public class DBInfo {
	private String dbPath;

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
}
