/*
 * Callback that closes the flash-card settings and passes a status code.
 */
package com.lanvetec.util;

public interface FcardInterface
{
	public void closeFcardSettings(int status);	
}
