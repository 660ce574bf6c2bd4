/*
 * Gives list items an id and a name; FCardListAdapter treats id -1 as a subheader.
 */
package com.lanvetec.util;

public interface DBInterface {
	public int getId();
	public String getName();
}
