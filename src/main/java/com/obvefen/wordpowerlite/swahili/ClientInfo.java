/*
 * Describes this language app to shared code through the IWDClient interface. It returns fixed
 * strings for language and category, takes the app name and icon from resources, and reads the
 * lite flag from stored preferences. The application context and its resources are kept from
 * construction, and the intent table is built lazily on first request.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.IWDIntents;

public class ClientInfo implements IWDClient{

    private Context applicationContext;
    private Resources appRes;
    private IntentInfo intentInfo;
    
    public ClientInfo(Context appContext) {
        applicationContext = appContext;
        // Resources are fetched once here and reused by getAppName and getLngVersion.
        appRes = appContext.getResources();
    }

    public String getUniqueCat() {
        return "Japanese Culture Guide";
    }

    public String getLanguage() {
        return "swahili";
    }

    public String getUrlEndPoint() {
        return "";
    }

    public String getAppName() {
        return appRes.getString(R.string.app_name);
    }

    public int getAppIcon() {
        return R.drawable.app_icon;
    }

    public boolean isLiteVersion() {
        // The flag is read from preferences on every call and not cached, so a change to the
        // stored value shows up on the next call.
        return getLngVersion();
    }

    public boolean hasFlaWebsite() {
        return false;
    }

    @Override
    public Context getClientContext() {
        return applicationContext;
    }

    @Override
    public String getLanguageElement() {
        return "";
    }

    @Override
    public IWDIntents getCommonIntents() {
        // The table is built on the first call and cached, so every later call returns the same
        // IntentInfo.
        if(intentInfo == null){
            intentInfo = new IntentInfo(applicationContext);
        }
        return intentInfo;
    }

    private boolean getLngVersion(){
        SharedPreferences pref = CoreApplication.getPreferences();
        // The key comes from a string resource; when nothing is stored yet, the default of true
        // makes the app count as lite.
        boolean isLite = pref.getBoolean(
                appRes.getString(R.string.isLiteVersion), true);
        return isLite;
    }
}
