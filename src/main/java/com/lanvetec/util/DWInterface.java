/*
 * Callback through which the implementer is told a download was cancelled.
 */
package com.lanvetec.util;

public interface DWInterface {

	public void downloadCancelled();
	
}
