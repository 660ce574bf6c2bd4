/*
 * Application class that installs this language's client and in-app informer after CoreApplication
 * has stored the context and copied the database.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Context;

import com.pelnenex.util.InAppInformer;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;

public class WDApplication extends CoreApplication {

	@Override
	public void onCreate() {
		// The base setup runs first, so getClient and getInAppInformer return null while it runs.
		super.onCreate();
		setWDClient(getLanguageClient(getAppContext()));
		setInAppInformer(getLanguageInApp(getAppContext()));
	}

	private IWDClient getLanguageClient(Context ctx) {
		return new ClientInfo(ctx);
	}
	
	private InAppInformer getLanguageInApp(Context ctx) {
		return new InAppInfo(ctx);
	}
	
}
