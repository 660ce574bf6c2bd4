/*
 * Callback that receives whether the in-app product is owned, along with the billing result.
 */
package com.pelnenex.util;

public interface InAppHandler {
	
	public void handleInAppMessage(boolean isInAppPurchased, IabResult result);

}
