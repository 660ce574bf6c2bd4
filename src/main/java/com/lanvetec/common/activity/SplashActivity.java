/*
 * Launch screen. On creation it updates launch preferences and picks a background by device type
 * and orientation. On the first run it also chooses a random word-of-day id and schedules an alarm
 * for the subclass's service. It then starts CacheThread with this activity. Any message on the
 * handler ends the splash by starting the tablet or home screen from subclass intents and
 * finishing. Subclasses supply those intents and the background ids, since the getLoading methods
 * return 0.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.MenuInfo;
import com.lanvetec.common.R;
import com.lanvetec.db.WordModel;
import com.lanvetec.util.CacheThread;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public abstract class SplashActivity extends GTActivity {

	private IWDClient client;
	private Handler handler;
	private SharedPreferences pref;
	private RelativeLayout splashContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		init();
	}

	@Override
	public void init() {
		splashContainer = (RelativeLayout) findViewById(R.id.splashContainer);
		client = CoreApplication.getClient();

		pref = CoreApplication.getPreferences();
		// One editor serves both the launch-count write and the tablet flag below; each commit
		// writes whatever is pending.
		SharedPreferences.Editor editor = pref.edit();

		// The launch count grows only when the client has the website feature and the user has not
		// registered, while flaPageOpened is reset to false on every launch.
		if (client.hasFlaWebsite()) {
			/* Increasing app launch count, if user is not registered */
			boolean isUserRegistered = pref.getBoolean(
					getString(R.string.userRegistered), false);
			if (!isUserRegistered) {
				int appLaunchCount = pref.getInt(
						getString(R.string.flaPageCount), 0);
				appLaunchCount += 1;
				editor.putInt(getString(R.string.flaPageCount), appLaunchCount);
			}
		}
		editor.putBoolean(getString(R.string.flaPageOpened), false);
		editor.commit();

		if (CoreApplication.isTablet()) {
			/* Toggling First time value to false */
			editor.putBoolean(getString(R.string.isTAppOpenFirstTime), false);
			editor.commit();

			int orientation = getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				splashContainer.setBackgroundResource(getLoadingPortrait());

			} else {
				splashContainer.setBackgroundResource(getLoadingLandscape());
			}
		} else {
			splashContainer.setBackgroundResource(getLoading());
			// Phones are locked to portrait; tablets keep the orientation they launched in and
			// only choose the matching image.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		initHandler();
		initWordOfDayService();
		cacheData();
	}

	/**
	 * The default 0 makes setBackgroundResource clear the background, so subclasses override these
	 * to supply drawable ids.
	 */
	protected int getLoadingPortrait() {
		return 0;
	}

	protected int getLoadingLandscape() {
		return 0;
	}

	protected int getLoading() {
		return 0;
	}

	private void initWordOfDayService() {
		System.out.println("testing first time not...");
		// Defaults to true, so a fresh install counts as the first run.
		boolean isFirstTime = pref.getBoolean(
				getString(R.string.wdOfDayFirstime), true);
		if (isFirstTime) {
			System.out.println("testing first time...");
			WordModel wdModel = new WordModel();
			Random random = new Random();
			// The id falls in 1 to the word count; no words throws.
			int max = wdModel.totalWordsCount();
			int min = 1;
			// Example: with 50 words, nextInt(50) gives 0 to 49, and adding 1 yields 1 to 50.
			int finalId = random.nextInt(max - min + 1) + min;

			SharedPreferences.Editor editor = pref.edit();
			editor.putString(getString(R.string.wdOfDayIds),
					String.valueOf(finalId));
			// Saved in the same commit as the id, so this block and the alarm setup run only while
			// the flag is still absent or true.
			editor.putBoolean(getString(R.string.wdOfDayFirstime), false);
			editor.commit();
			initNotifyService();
		}
	}

	private void initNotifyService() {
		Intent myIntent = getServiceIntent();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras.
		PendingIntent pIntent = PendingIntent.getService(this, 0, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		GregorianCalendar calendar = new GregorianCalendar();
		// Hour, minute and second are zeroed on today's date, so the trigger is the midnight that
		// began today, which has already passed; AlarmManager delivers an alarm set in the past
		// right away. The alarm is one-shot.
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
	}

	public abstract Intent getServiceIntent();

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// msg.what is not read, so any message sent here ends the splash.
				if (CoreApplication.isTablet())
					callTabActivity();
				else {
					// The last menu key is set to home only on the phone path, before the home
					// screen starts.
					MenuInfo.setLastKey(MenuInfo.MNU_HOME);
					callHomeScreen();
				}
				return true;
			}
		});
	}

	private void cacheData() {
		// init creates the handler and runs the word-of-day setup before this thread starts, so
		// both are ready when it runs.
		CacheThread thread = new CacheThread(this);
		thread.start();
	}

	private void callTabActivity() {
		Intent tabHomeIntent = getTabIntent();
		startActivity(tabHomeIntent);
		finish();
	}

	private void callHomeScreen() {
		Intent homeIntent = getHomeIntent();
		startActivity(homeIntent);
		finish();
	}

	public abstract Intent getTabIntent();

	public abstract Intent getHomeIntent();

}
