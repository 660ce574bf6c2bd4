/*
 * Application base that prepares shared state at start: it copies the bundled SQLite database into
 * the app's databases directory if it is absent, records whether the device is a tablet, and keeps
 * static handles to the context, preferences, connectivity service, client and in-app informer.
 * Static getters read these, so they must not be called before onCreate has run; the client and
 * informer stay null until a subclass sets them.
 */
package com.lanvetec.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnenex.util.InAppInformer;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.DBInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CoreApplication extends Application {
	private static Context appContext;
	private static ConnectivityManager conManager;
	private static SharedPreferences preferences;
	private static IWDClient wdClient;
	private static DBInfo dbInfo;
	private static InAppInformer inAppInformer;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * The context is stored first because getDBInfo and getPreferences build their path and
	 * preferences from it.
	 */
	private void init() {
		appContext = getApplicationContext();
		initDatabase();
		initDevice();
		conManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static DBInfo getDBInfo() {
		if (dbInfo == null) {
			dbInfo = new DBInfo();
			dbInfo.setDbPath(getAppContext().getApplicationInfo().dataDir
					+ File.separator + "databases/");
		}
		return dbInfo;
	}

	private void initDatabase() {
		// An existing file is kept as it is, so a newer bundled database is never copied over it.
		String fullDbPath = getDBInfo().getDbPath() + "lanvetec.sqlite";
		File dbFile = new File(fullDbPath);
		if (!dbFile.exists())
			copyDataBase(fullDbPath);
	}

	/**
	 * On failure it logs, removes any partly written file, so the next start copies again, and goes
	 * on.
	 */
	private void copyDataBase(String _dbPath) {
		try {

			// Open your local db as the input stream
			InputStream myInput = getAssets().open("lanvetec.sqlite");

			// Make sure the database directory exists
			new File(getDBInfo().getDbPath()).mkdirs();

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(_dbPath);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (Exception e) {
			System.out.println("db copying failed.");
			e.printStackTrace();
			new File(_dbPath).delete();
		}

	}

	public static Context getAppContext() {
		return appContext;
	}

	public static SharedPreferences getPreferences() {
		if (preferences == null)
			preferences = getAppContext().getSharedPreferences(
					"wdpref", Context.MODE_PRIVATE);
		return preferences;
	}

	/**
	 * Returns the flag that initDevice writes at every start; false if none is stored.
	 */
	public static boolean isTablet() {
		return getPreferences().getBoolean("devicetablet", false);
	}

	private void initDevice() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("devicetablet", CommonUtil.isTablet());
		editor.commit();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo activeInfo = conManager.getActiveNetworkInfo();
		// No active network gives false; init must have set the connectivity manager first.
		return activeInfo != null ? activeInfo.isConnected() : false;
	}

	public void setWDClient(IWDClient iClient) {
		wdClient = iClient;
	}

	/**
	 * Null until a subclass calls setWDClient.
	 */
	public static IWDClient getClient() {
		return wdClient;
	}

	public static InAppInformer getInAppInformer() {
		return inAppInformer;
	}

	public void setInAppInformer(InAppInformer informer) {
		inAppInformer = informer;
	}

}
