/*
 * Stand-in for the in-app billing helper's Purchase (a stand-in, not the store's sample code):
 * only the item id.
 */
package com.pelnenex.util;

/**
 * A completed purchase of one item.
 */
public class Purchase {

	private final String sku;

	/**
	 * The sample's Purchase is built by parsing the purchase JSON and signature instead.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
