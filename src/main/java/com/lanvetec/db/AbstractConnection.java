/*
 * Opens a connection in read or write mode, and closes it.
 */
package com.lanvetec.db;

public interface AbstractConnection {
	void openForRead();

	void openForWrite();

	void close();

}
