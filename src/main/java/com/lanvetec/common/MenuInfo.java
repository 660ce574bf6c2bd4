/*
 * Holds menu key codes and one static last key that any caller may set and read; it stays 0 until
 * set.
 */
package com.lanvetec.common;

public class MenuInfo {

	public static final int MNU_FCARD = 703;
	public static final int MNU_HOME = 701;
	public static final int MNU_COURSE = 702;
	public static final int MNU_WDBANK = 704;
	public static final int MNU_SETTING = 705;
	private static int lastKey;

	public static int getLastKey() {
		return lastKey;
	}

	public static void setLastKey(int lastKey) {
		MenuInfo.lastKey = lastKey;
	}

}
