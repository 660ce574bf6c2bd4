/*
 * Gives the in-app billing code this app's product ID and public key. Both are read from string
 * resources through the Resources object kept at construction.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Context;
import android.content.res.Resources;

import com.pelnenex.util.InAppInformer;

public class InAppInfo implements InAppInformer {

    private Context applicationCxt;
    private Resources appRes;
    
    public InAppInfo(Context context){
        applicationCxt = context;
        appRes = context.getResources();
    }
    
    @Override
    public String getInAppID() {
        return appRes.getString(R.string.inAppID);
    }

    @Override
    public String getPublicKey() {
        return appRes.getString(R.string.publicKey);
    }

}
