/*
 * Drives the app's settings screens under Robolectric on a phone layout and, with the xlarge-land
 * qualifier, on a tablet one, through the AppHost rule, which taps views by their text or by
 * "#id". Besides the screen, the helpers read state from three places: the app's SQLite file
 * opened read-only, the shared preferences, and Robolectric's shadowed alarm and notification
 * managers. Most tests begin with launch, which dismisses the launch dialog before any other tap.
 * The word-of-the-day tests fire the last armed alarm and run the started NewWordService by hand.
 * They then check the id list the service keeps in the "wdOfDayIds" preference, the notification
 * it posts and the alarm it arms next.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.WordUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/** Settings, word view settings and the new word notification, on phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Every helper below reaches the app through this rule, and as a JUnit rule it wraps each
	 * test.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * This is looked up again on each call because taps move between activities, and a view kept
	 * from earlier would belong to a screen that is no longer current.
	 */
	private View content() {
		return host.current().getWindow().getDecorView();
	}

	/**
	 * Each failure message carries host.screen(), so a missing text is reported together with what
	 * the current screen held instead.
	 */
	private void assertShows(String... texts) {
		for (String text : texts)
			assertNotNull(text + " not on\n" + host.screen(), host.find(content(), text));
	}

	/**
	 * This is the reverse of assertShows: every given text must be absent from the current window.
	 */
	private void assertShowsNone(String... texts) {
		for (String text : texts)
			assertNull(text + " on\n" + host.screen(), host.find(content(), text));
	}

	/**
	 * Only the dialog that AppHost.dialog() returns is searched. With no dialog showing, the check
	 * asserts on null, so it fails with the screen in its message rather than with a
	 * NullPointerException.
	 */
	private void assertDialog(String text) {
		assertNotNull(text + " not on\n" + host.screen(), AppHost.dialog() == null ? null
				: host.find(AppHost.dialog().getWindow().getDecorView(), text));
	}

	/** Scrolls the list, as a user does, until the label shows, and gives its row. */
	private View reveal(String label) throws Exception {
		// Moves one position at a time and settles after each move so the adapter binds the newly
		// visible rows. It stops at the list's count, and if the label never shows, find returns
		// null and the parent walk below throws.
		ListView list = (ListView) content().findViewById(android.R.id.list);
		for (int i = 0; host.find(content(), label) == null && i < list.getCount(); i++) {
			list.setSelection(i);
			host.settle();
		}
		// Climbs from the matched text view to the ListView's direct child, so callers can reach
		// other views in the same row, such as its switch.
		View row = host.find(content(), label);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row;
	}

	private CompoundButton toggle(String label) throws Exception {
		// The row's switch is the view with id btnSwitcher, cast to CompoundButton so tests can
		// read and click its checked state.
		return (CompoundButton) reveal(label).findViewById(R.id.btnSwitcher);
	}

	/**
	 * Reads the database file directly, so the count reflects what was written to disk and not the
	 * app's cache. The where text is pasted into the SQL, so only fixed strings from these tests
	 * are passed.
	 */
	private static long count(String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		long n = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM ZWORD WHERE " + where, null);
		db.close();
		return n;
	}

	/**
	 * The Cancel tap closes the dialog the app shows at launch, and the given taps then run in
	 * order.
	 */
	private void launch(String... taps) throws Exception {
		host.launch();
		host.tap("Cancel");
		for (String tap : taps)
			host.tap(tap);
	}

	private static SharedPreferences appPref() {
		return CoreApplication.getPreferences();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Reads the notification posted with id 1. It is null when nothing was posted, which the
	 * notification-off case relies on.
	 */
	private static Notification notification() {
		return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
	}

	/** The next run is armed for tomorrow, on the hour. */
	private static void assertArmedForTomorrow() {
		// Only the day of the year and the minute are compared, and the hour is not checked. For
		// example, a run at 23:10 on day 100 passes with a trigger at 09:00 on day 101.
		GregorianCalendar next = new GregorianCalendar();
		next.setTimeInMillis(alarms().peekNextScheduledAlarm().getTriggerAtMs());
		GregorianCalendar tomorrow = new GregorianCalendar();
		tomorrow.add(GregorianCalendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(GregorianCalendar.DAY_OF_YEAR), next.get(GregorianCalendar.DAY_OF_YEAR));
		assertEquals(0, next.get(GregorianCalendar.MINUTE));
	}

	/** Fires the alarm set last, and runs the service it starts. */
	private static void fireAlarm() {
		// Robolectric does not run a service that is started by a fired alarm. So the started
		// intent is checked to name NewWordService, and the service is then built and its
		// onStartCommand called with flags 0 and start id 1.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Intent started = shadowOf(AppHost.app()).getNextStartedService();
		assertEquals(NewWordService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(NewWordService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void rowsOpenTheirScreensKeepTheNotificationToggleAndRestoreStaysLite() throws Exception {
		// Each row is opened and closed with back, and the activity class is checked on the way.
		launch("More", "Settings", "Flashcard Settings");
		assertEquals(SettingFlashActivity.class, host.current().getClass());
		host.back();
		host.tap("Word View Settings");
		assertEquals(SettingWordActivity.class, host.current().getClass());
		host.back();
		// While online, Restore Purchase leaves the client as the lite version and keeps its row
		// in the list.
		host.tap("Restore Purchase");
		assertTrue(CoreApplication.getClient().isLiteVersion());
		assertShows("Restore Purchase");
		assertTrue(toggle("New Word Notification").isChecked());
		toggle("New Word Notification").performClick();
		// Leaving Settings for Home and coming back rebuilds the row, so the unchecked switch
		// shows the stored value and not the view the test clicked.
		host.tap("Home");
		host.tap("More");
		host.tap("Settings");
		assertFalse(toggle("New Word Notification").isChecked());
		// Off, the service picks the next word and arms tomorrow's run, but posts nothing.
		fireAlarm();
		assertNull(notification());
		// Two ids after one run: the id present before the alarm and the one the service just
		// added.
		assertEquals(2, appPref().getString("wdOfDayIds", "").split(",").length);
		assertArmedForTomorrow();
		// Offline, the same row shows the offline message instead.
		AppHost.setOnline(false);
		host.tap("Restore Purchase");
		assertDialog("The internet connection appears to be offline.");
	}

	/**
	 * Clearing is checked at three layers: the two ZWORD columns, the cached Word objects 1 to 8,
	 * and the cached bank map. The screen opened by the given tap must then show "0 words" and no
	 * "16%".
	 */
	private void assertProgressAndBankCleared(String list) throws Exception {
		assertEquals(0, count("ZKNOWNSTATUS <> 0") + count("ZISINWORDBANK <> 0"));
		for (int id = 1; id <= 8; id++)
			assertEquals(0, CacheManager.getWordById(id).getStatus());
		assertTrue(CacheManager.getWdBankMap().isEmpty());
		host.tap(list);
		assertShows("0 words");
		assertShowsNone("16%");
	}

	@Test
	public void clearProgressAndWordbankAskThenClearTheDatabaseAndCache() throws Exception {
		launch("More", "Settings", "Clear Progress");
		assertDialog("Are you sure you want to reset all your scores?");
		host.tap("Cancel");
		// Cancel changed nothing: two rows still have a nonzero known status.
		assertEquals(2, count("ZKNOWNSTATUS <> 0"));
		host.tap("Clear Progress");
		host.tap("Clear");
		// Confirming Clear returns straight to Home, which is why the next step reopens Settings.
		assertEquals(HomeActivity.class, host.current().getClass());
		launchSettingsAgain();
		host.tap("Clear Wordbank");
		assertDialog("Are you sure you want to reset your wordbank?");
		host.tap("Clear");
		assertProgressAndBankCleared("Cards");
	}

	/** Settings, closed back to Home, opens again from the menu once another screen was opened. */
	private void launchSettingsAgain() throws Exception {
		// Another screen is opened first so that More and then Settings are reachable again from
		// the menu.
		host.tap("Cards");
		host.tap("More");
		host.tap("Settings");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletClearProgressAndWordbankClearAndDownloadNothing() throws Exception {
		// On the tablet, Settings is a menu item found by its id rather than a tab labelled More.
		launch("#mnuSettings", "Clear Progress");
		assertDialog("Are you sure you want to reset all your scores?");
		host.tap("Clear");
		host.tap("Clear Wordbank");
		host.tap("Clear");
		// No dialog is left after both clears, and the "112" preference, which the download test
		// sets once everything is fetched, is still false.
		assertNull(AppHost.dialog());
		assertFalse(appPref().getBoolean("112", false));
		host.tap("Done");
		assertProgressAndBankCleared("#mnuFlash");
	}

	@Test
	public void wordViewSettingsAreKeptAndUsedByTheWordViewAndSentences() throws Exception {
		launch("More", "Settings", "Word View Settings");
		// With Autoplay and Pronunciation off, the stored translation types become "2", and only
		// the syllable line shows for the word and its sentence.
		toggle("Autoplay Audio").performClick();
		toggle("Pronunciation").performClick();
		assertFalse(SettingManager.isAutoPlayWDAudio());
		assertEquals("2", SettingManager.getWTrTypes());
		host.tap("Word Bank");
		host.tap("mbwa");
		assertShows("m-bwa");
		host.tap("Sample Sentences");
		assertShows("m-bwa a-na-ku-la");
		assertShowsNone("MM-bwah", "MM-bwah ah-nah-KOO-lah");
		launchSettingsAgain();
		host.tap("Word View Settings");
		// Reopened, both switches keep their off state.
		assertFalse(toggle("Autoplay Audio").isChecked() || toggle("Pronunciation").isChecked());
		// With Syllables off as well, the types become empty, no transliteration shows, and the
		// sentence shows only in Swahili.
		toggle("Syllables").performClick();
		assertEquals("", SettingManager.getWTrTypes());
		host.tap("Word Bank");
		host.tap("mbwa");
		assertShowsNone("m-bwa", "MM-bwah");
		host.tap("Sample Sentences");
		assertShows("Mbwa anakula.");
		assertShowsNone("m-bwa a-na-ku-la", "MM-bwah ah-nah-KOO-lah");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletSettingsRowsAndWordViewSettings() throws Exception {
		launch("#mnuSettings", "Flashcard Settings");
		assertShows("Max. Cards Per Session");
		host.tap("Back");
		host.tap("Restore Purchase");
		// Restore Purchase on the tablet shows a dialog with OK, and the client stays lite.
		assertDialog("OK");
		assertTrue(CoreApplication.getClient().isLiteVersion());
		host.tap("OK");
		host.tap("Word View Settings");
		toggle("Pronunciation").performClick();
		// Done closes the settings panel so the bank's menu item can be tapped.
		host.tap("Done");
		host.tap("#mnuWDbank");
		host.tap("#FGBar", "mbwa");
		assertShows("m-bwa", "m-bwa a-na-ku-la");
		assertShowsNone("MM-bwah", "MM-bwah ah-nah-KOO-lah");
	}

	@Test
	public void downloadAllAsksDownloadsWithProgressAndMarksEverything() throws Exception {
		launch("More", "Settings");
		// Scrolls the row into view first, since it may lie below the visible part of the list.
		reveal("Download All Resources");
		AppHost.setOnline(false);
		host.tap("Download All Resources");
		assertDialog("The internet connection appears to be offline.");
		host.tap("OK");
		AppHost.setOnline(true);
		// Cancel in the progress dialog stops the download: nothing is marked downloaded.
		host.tap("Download All Resources");
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the tasks queued on the main looper so the next dialog exists before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertDialog("Cancel");
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertNull(AppHost.dialog());
		assertFalse(appPref().getBoolean("112", false));
		host.tap("Download All Resources");
		// Confirming with Download runs to the end, leaving no dialog and three preferences set to
		// true.
		host.tap("Download");
		assertNull(AppHost.dialog());
		assertTrue(appPref().getBoolean("112", false) && appPref().getBoolean("151", false) && appPref().getBoolean("8", false));
		// Each of words 1 to 8 must have its audio file at the audio path plus its audio file
		// code.
		for (int id = 1; id <= 8; id++)
			assertTrue(new File(WordUtil.getAudioPath() + CacheManager.getWordById(id).getAudioFileCode()).isFile());
		// A level then opens with no download to ask for.
		host.tap("Courses");
		// With everything downloaded, tapping a level opens CDetailActivity directly.
		host.tap("Level 1");
		assertEquals(CDetailActivity.class, host.current().getClass());
	}

	@Test
	public void newWordServicePicksAnUnusedWordNotifiesAndArmsTomorrow() throws Exception {
		host.launch();
		// This is the id the launch stored. After one run it moves to second place, behind the new
		// pick.
		String first = appPref().getString("wdOfDayIds", "");
		fireAlarm();
		String[] ids = appPref().getString("wdOfDayIds", "").split(",");
		assertEquals(first, ids[1]);
		assertFalse(first.equals(ids[0]));
		Notification n = notification();
		// The ticker names the English word of the id now at the front of the list.
		assertEquals("Your Swahili Word of the Day is " + CacheManager.getWordById(Integer.parseInt(ids[0])).getName(),
				n.tickerText.toString());
		assertArmedForTomorrow();
		// Tapping the notification opens the app.
		n.contentIntent.send();
		// Settling lets the activity started by the sent PendingIntent become current.
		host.settle();
		assertEquals(HomeActivity.class, host.current().getClass());
	}

	/** The ids the service picks, run after run, from the same used ids. */
	private static Set<String> picksFrom(String usedIds) {
		// The used ids are written again before each of the 40 runs, so every run picks from the
		// same state. Only the id each run puts at the front is collected, and the set keeps each
		// distinct id once.
		Set<String> picked = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			appPref().edit().putString("wdOfDayIds", usedIds).commit();
			fireAlarm();
			picked.add(appPref().getString("wdOfDayIds", "").split(",")[0]);
		}
		return picked;
	}

	@Test
	public void newWordServicePicksTheLastIdAndComparesWholeIds() throws Exception {
		host.launch();
		// 1 to 6 used: 7 and the last word, 8, are left.
		assertEquals(new HashSet<String>(Arrays.asList("7", "8")), picksFrom("1,2,3,4,5,6"));
		// "10" (no word) and 2 to 7 used: 1 and 8 are left, though "10" holds "1".
		assertEquals(new HashSet<String>(Arrays.asList("1", "8")), picksFrom("10,2,3,4,5,6,7"));
		// Every word used: the days go on with words again.
		Set<String> again = picksFrom("8,7,6,5,4,3,2,1");
		// Once every word is used, the picks must still come from words 1 to 8 and must include
		// more than one distinct id.
		assertTrue(again.size() > 1 && Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8").containsAll(again));
	}

	@Test
	public void bootStartsTheServiceAndArmsTomorrow() throws Exception {
		host.launch();
		// The broadcast goes through the app, so the receiver the manifest declares gets it.
		AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.settle();
		Intent started = shadowOf(AppHost.app()).getNextStartedService();
		// The started intent is resolved through the package manager, so it must reach a service
		// the manifest declares as NewWordService.
		assertEquals(NewWordService.class.getName(),
				AppHost.app().getPackageManager().resolveService(started, 0).serviceInfo.name);
		assertArmedForTomorrow();
		// The notification switch is on from launch, so this run posts a notification.
		fireAlarm();
		assertNotNull(notification());
	}
}
