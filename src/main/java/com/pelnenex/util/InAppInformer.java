/*
 * Supplies the product ID and public key used for in-app billing.
 */
package com.pelnenex.util;

public interface InAppInformer {

    public String getPublicKey();
    
    public String getInAppID();
}
