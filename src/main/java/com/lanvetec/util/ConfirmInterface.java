/*
 * Declares a single no-argument callback, doConfirm, for classes to implement.
 */
package com.lanvetec.util;

public interface ConfirmInterface {
	
	public void doConfirm();

}
