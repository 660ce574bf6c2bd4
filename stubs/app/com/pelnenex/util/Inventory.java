/*
 * Stand-in for the in-app billing helper's Inventory (a stand-in, not the store's sample code):
 * the set of owned item ids.
 */
package com.pelnenex.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The items the user owns, as found by a query.
 */
public class Inventory {

	private final Set<String> owned;

	public Inventory(Set<String> owned) {
		this.owned = new HashSet<String>(owned);
	}

	public boolean hasPurchase(String sku) {
		return owned.contains(sku);
	}
}
