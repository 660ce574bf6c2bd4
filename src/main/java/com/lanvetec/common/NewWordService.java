/*
 * Picks a random word id each time the service is started, stores it at the front of a
 * comma-separated id list in preferences, shows a notification naming the word if the user setting
 * allows, and sets an alarm to start the service again the next day. Subclasses supply the intent
 * that restarts this service and the one the notification opens. Word data comes from WordModel,
 * and the language and app name come from the client in CoreApplication.
 */
package com.lanvetec.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.SettingManager;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Random;

public abstract class NewWordService extends Service {
	private NotificationManager manager;
	private Notification notification;
	private SharedPreferences pref;
	private WordModel wdModel;
	private Random random;
	private PowerManager pwManager;
	private PowerManager.WakeLock wlock;
	private IWDClient client;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("testing on create1");
		client = CoreApplication.getClient();
		manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		pref = CoreApplication.getPreferences();
		wdModel = new WordModel();
		random = new Random();
		pwManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		System.out.println("testing on create");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("testing on command");
		generateNewWord();
		// The system does not restart the service if it is killed; the alarm is what starts it
		// again.
		return START_NOT_STICKY;
	}

	private void generateNewWord() {
		System.out.println("testing generateword");
		String wdOfDayIds = pref.getString(getString(R.string.wdOfDayIds), "");
		int finalId;
		int max = wdModel.totalWordsCount();
		int min = 1;

		while (true) {
			// Gives an id from 1 to max; a max below 1 throws.
			finalId = random.nextInt(max - min + 1) + min;
			// Whole ids are compared; once as many ids are stored as there are words, any id may
			// come again.
			if (!Arrays.asList(wdOfDayIds.split(",")).contains(String.valueOf(finalId))
					|| wdOfDayIds.split(",").length >= max) {
				break;
			}
		}
		// Prepending keeps the newest id first; from nothing stored this saves "5," for id 5, and
		// split drops the trailing empty piece, so it reads back as one id.
		String newWdOfDayIds = String.valueOf(finalId) + "," + wdOfDayIds;
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(getString(R.string.wdOfDayIds), newWdOfDayIds);
		edit.commit();
		Word wdObj = wdModel.getWordById(finalId);
		// The id is stored and the next run scheduled whether or not notifications are turned on.
		if (SettingManager.isNotifyNewWord()) {
			String wdOfDayStr = "Your " + CommonUtil.toCamelCase(client.getLanguage())
					+ " Word of the Day is " + wdObj.getName();
			// the counter is taken from the ids stored before this word was added
			generateNotification(wdOfDayIds.split(",").length, wdOfDayStr);
		}

		this.scheduleForNextDay();

	}

	private void generateNotification(int counter, String message) {

		// The wake lock is taken only when the screen is off, to light it while the notification
		// is posted, and is released right after.
		if (!pwManager.isScreenOn()) {
			wlock = pwManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
			wlock.acquire();
		}
		notification = new Notification(client.getAppIcon(), message,
				System.currentTimeMillis());
		Intent notifyIntent = getSplashIntent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(this, client.getAppName(), message,
				pendingIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.number = counter;
		// The fixed id 1 means each new word replaces the previous notification rather than adding
		// another.
		manager.notify(1, notification);

		try {
			if (wlock != null)
				wlock.release();

		} catch (Throwable th) {
			// release failures are ignored
		}
	}

	@Override
	public void onDestroy() {
		manager.cancelAll();
		manager = null;
		client = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void scheduleForNextDay() {
		Intent myIntent = getServiceIntent();
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT reuses the same pending intent, so each set replaces the earlier
		// alarm instead of adding a second one.
		PendingIntent pIntent = PendingIntent.getService(this, 0, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		GregorianCalendar ctime = new GregorianCalendar();
		GregorianCalendar mtime = new GregorianCalendar();
		// Setting the hour to the current hour plus 24 relies on the calendar rolling over: at
		// 14:37 the hour becomes 38, which gives 14:00:00 the next day.
		mtime.set(GregorianCalendar.HOUR_OF_DAY, ctime.getTime().getHours()+24);
		mtime.set(GregorianCalendar.MINUTE, 0);
		mtime.set(GregorianCalendar.SECOND, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, mtime.getTimeInMillis(), pIntent);
	
	}
	
	public abstract Intent getServiceIntent();
	
	public abstract Intent getSplashIntent();
}
