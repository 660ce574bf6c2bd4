/*
 * Names the database file by appending lanvetec.sqlite directly to the configured database path.
 */
package com.lanvetec.db;

import com.lanvetec.common.CoreApplication;

public class WordsSQLiteConnection extends BaseSQLiteConnection {

	@Override
	protected String getDatabaseName() {
		return CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite";
	}

}
