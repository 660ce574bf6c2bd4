/*
 * Checks Home under Robolectric with native graphics. It covers the first launch's common-resource
 * download and its offer to download everything, cancelling that download midway, the offline and
 * failure dialogs, the phone's rows and bottom menu, the word of the day with a single word left,
 * and the tablet's panels. Helpers read the dialog in front through AppHost, and assertTracked
 * compares every word, level and category id's preference flag with one expected value. Cancelling
 * relies on a plain ServerSocket on the media port that accepts the first request and never
 * answers, which holds the download at its first file.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.WordUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home: first-launch downloads, the offline and failure dialogs, the rows and the menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/**
	 * The media server's port, from the media.port system property or 8637; the cancel test binds
	 * it after stopping the host's server.
	 */
	private static final int PORT = Integer.getInteger("media.port", 8637);
	/**
	 * The whole text of the offer to download everything, compared exactly.
	 */
	private static final String CONFIRM = "All images and media files will be downloaded. Depending on your internet "
			+ "connection, this may take some time. Are you sure you want to download everything now?";
	private static final String OFFLINE = "The internet connection appears to be offline.";

	@Rule
	public final AppHost host = new AppHost();

	private static SharedPreferences prefs() {
		return CoreApplication.getPreferences();
	}

	private static String key(int id) {
		return AppHost.app().getString(id);
	}

	/** The text of the dialog in front, or null. */
	private static String message() {
		// AppHost.dialog() is called twice, so the same dialog must stay in front between the
		// calls; null means none is showing.
		return AppHost.dialog() == null ? null
				: ((TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Every level, category and word has its id as a preference key, true once it counts as downloaded. */
	private static void assertTracked(boolean tracked) {
		// Word ids come from the word map's keys, and level and category ids from their objects;
		// each id is checked as a string key, missing keys reading false.
		List<Integer> ids = new ArrayList<Integer>(CacheManager.getWordMap().keySet());
		for (WDLevel level : CacheManager.getLevelMap().values())
			ids.add(level.getId());
		for (Category cat : CacheManager.getCategoryMap().values())
			ids.add(cat.getId());
		for (int id : ids)
			assertEquals("id " + id, tracked, prefs().getBoolean(String.valueOf(id), false));
	}

	private String todaysWord() {
		// wdOfDayIds is a comma-separated list of word ids whose first names today's word; "1,"
		// gives word 1.
		return CacheManager.getWordById(Integer.parseInt(prefs().getString(key(R.string.wdOfDayIds), "").split(",")[0])).getName();
	}

	private void assertScreen(Class<?> screen) {
		assertEquals(screen, host.current().getClass());
	}

	@Test
	public void firstLaunchOnlineDownloadsCommonResourcesThenEverything() throws Exception {
		host.launch();
		// level_1.png from the common resources is on disk and non-empty before the offer shows,
		// so the common download runs first.
		assertTrue(new File(WordUtil.getCommonResPath() + "level_1.png").length() > 0);
		assertEquals(CONFIRM, message());
		assertTracked(false);
		host.tap("Download");
		// After Download every id counts as downloaded, and at least eight audio files are stored.
		assertTracked(true);
		assertTrue(new File(WordUtil.getAudioPath()).list().length >= 8);
	}

	@Test
	public void cancelStopsTheDownloadAndNothingCountsAsDownloaded() throws Exception {
		host.launch();
		// The host's media server is stopped and its port taken by a socket that accepts but never
		// answers, with a 20-second accept timeout, so the download stays on its first file.
		host.media.stop();
		try (ServerSocket silent = new ServerSocket(PORT)) {
			silent.setSoTimeout(20000);
			host.find(AppHost.dialog().getWindow().getDecorView(), "Download").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Socket first = silent.accept(); // the download waits for its first file
			shadowOf(Looper.getMainLooper()).idle();
			// While held, the progress dialog reads "Downloading 1 of N"; Cancel is clicked there,
			// before the socket closes and fails the request.
			assertTrue(message(), message().matches("Downloading 1 of \\d+"));
			host.find(AppHost.dialog().getWindow().getDecorView(), "Cancel").performClick();
			first.close();
		}
		host.settle();
		assertNull(message());
		// No dialog remains and no id is marked: a cancelled run leaves nothing counted as
		// downloaded.
		assertTracked(false);
	}

	@Test
	public void offlineLaunchesTellTheUserTheInternetIsNeeded() throws Exception {
		AppHost.setOnline(false);
		host.launch();
		assertTrue(message().startsWith("This app requires a connection to the internet"));
		// A new AppHost launches again within the test; this time offline gives the shorter
		// offline message, and the upgrade row gives the same.
		new AppHost().launch();
		assertEquals(OFFLINE, message());
		host.tap("OK");
		host.tap("Upgrade to LanveTec Full");
		assertEquals(OFFLINE, message());
		// Online at last: the common resources come, then everything else is offered.
		AppHost.setOnline(true);
		new AppHost().launch();
		assertTrue(message().startsWith("All images and media files will be downloaded."));
	}

	@Test
	public void downloadFailingForLackOfNetworkShowsTheConnectivityDialog() throws Exception {
		host.launch();
		// The network drops after the offer shows, so Download fails with the connectivity message
		// and nothing is marked.
		AppHost.setOnline(false);
		host.tap("Download");
		assertEquals("Download failed due to lack of internet connectivity. Please try again.", message());
		assertTracked(false);
	}

	@Test
	public void rowsUpgradeUnpaidAndOpenCoursesCategoriesWordOfTheDayAndTheBrowser() throws Exception {
		host.launch();
		host.tap("Cancel");
		// On the phone the unpaid upgrade returns to Home with the client still lite.
		host.tap("Upgrade to LanveTec Full");
		assertScreen(HomeActivity.class);
		assertTrue(CoreApplication.getClient().isLiteVersion());
		host.tap("Study Courses");
		assertScreen(CourseActivity.class);
		host.back();
		host.tap("Study Categories");
		assertScreen(CategoryActivity.class);
		host.back();
		host.tap("Learn Swahili for Free");
		// Action and data are joined in one string, so a failure shows both.
		assertEquals(Intent.ACTION_VIEW + " " + HomeActivity.url, host.outside.get(0).getAction() + " " + host.outside.get(0).getDataString());
		String word = todaysWord();
		host.tap("Today's Word is " + word);
		assertScreen(WordViewActivity.class);
		// In the screen text the word view shows the word on its own line after two spaces.
		assertTrue(host.screen().contains("  " + word + "\n"));
		host.tap("#btnDone");
		// #btnDone from the word of the day opens WDSearchActivity.
		assertScreen(WDSearchActivity.class);
	}

	@Test
	public void bottomMenuAndMoreToolTipOpenEachScreen() throws Exception {
		host.launch();
		host.tap("Cancel");
		// Each pair is a control to tap and the simple name of the activity expected after it;
		// More keeps Home in front, and its tooltip opens Settings or About.
		String[][] menu = { { "#mnuCourses", "CourseActivity" }, { "#mnuFlash", "FCardListActivity" },
				{ "#mnuWDbank", "WordBankActivity" }, { "#mnuHome", "HomeActivity" },
				{ "#mnuMore", "HomeActivity" }, { "#tipSettings", "SettingsActivity" }, { "#mnuHome", "HomeActivity" },
				{ "#mnuMore", "HomeActivity" }, { "#tipAbout", "AboutActivity" } };
		for (String[] step : menu) {
			host.tap(step[0]);
			assertEquals(step[0], step[1], host.current().getClass().getSimpleName());
		}
	}

	/** With a single word, a pick from 1 to max - 1 has nothing to pick and throws. */
	@Test
	public void wordOfTheDayCanBeTheWordWithTheHighestId() throws Exception {
		// Every word but id 1 and its category links are removed, and the first-time flag set, so
		// the next launch picks the word of the day from one word.
		host.launch();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite", null,
				SQLiteDatabase.OPEN_READWRITE);
		db.delete("ZWORD", "Z_PK > ?", new String[] { "1" });
		db.delete("ZWORDCATEGORY", "ZWORD > ?", new String[] { "1" });
		db.close();
		prefs().edit().putBoolean(key(R.string.wdOfDayFirstime), true).commit();
		new AppHost().launch();
		assertEquals("1", prefs().getString(key(R.string.wdOfDayIds), ""));
		prefs().edit().putString(key(R.string.wdOfDayIds), "").commit();
		// With the list emptied, the service started by hand appends the single id, leaving "1,".
		Robolectric.buildService(NewWordService.class).create().startCommand(0, 1);
		assertEquals("1,", prefs().getString(key(R.string.wdOfDayIds), ""));
	}

	/** The simple name of the fragment in the given container. */
	private String panel(int id) {
		// The current activity must be a FragmentActivity with a fragment in that container.
		return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(id).getClass().getSimpleName();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletHomeDownloadsAndItsRowsWork() throws Exception {
		host.launch();
		assertEquals(CONFIRM, message());
		host.tap("Download");
		assertTracked(true);
		host.tap("Upgrade to LanveTec Full");
		// On the tablet the purchase's cancelled result shows in a dialog, and the client stays
		// lite.
		assertTrue(message().contains("User canceled."));
		assertTrue(CoreApplication.getClient().isLiteVersion());
		host.tap("OK");
		host.tap("Learn Swahili for Free");
		assertEquals(HomeActivity.url, host.outside.get(0).getDataString());
		String word = todaysWord();
		host.tap("Today's Word is " + word);
		// On the tablet the word of the day shows in the WDBar view, headed Word of The Day.
		View wordView = host.current().findViewById(R.id.WDBar);
		assertTrue(host.find(wordView, "Word of The Day") != null && host.find(wordView, word) != null);
		host.tap("Study Courses");
		assertEquals("CourseFragment", panel(R.id.FGBar));
		host.tap("#mnuHome");
		host.tap("Study Categories");
		assertEquals("CategoryFragment", panel(R.id.FGBar));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletOfflineLaunchesTellTheUserTheInternetIsNeeded() throws Exception {
		AppHost.setOnline(false);
		host.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the word view then says it is offline
		host.tap("OK");
		assertTrue(message().startsWith("This app requires a connection to the internet"));
		new AppHost().launch();
		assertEquals(OFFLINE, message());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletSideMenuOpensEachPanel() throws Exception {
		host.launch();
		host.tap("Cancel");
		// Each pair is a side-menu control and the fragment expected in FGBar after it.
		String[][] menu = { { "#mnuCourses", "CourseFragment" }, { "#mnuCategory", "CategoryFragment" },
				{ "#mnuFlash", "FcardListFragment" }, { "#mnuWDbank", "WDBankFragment" }, { "#mnuHome", "HomeFragment" } };
		for (String[] step : menu) {
			host.tap(step[0]);
			assertEquals(step[0], step[1], panel(R.id.FGBar));
		}
		// Made again by the system (a setting that it doesn't handle): one panel, as at a start.
		host.recreate();
		String screen = host.screen();
		// indexOf and lastIndexOf meeting means Study Courses appears once, so recreating left a
		// single home panel.
		assertEquals(screen.indexOf("* Study Courses"), screen.lastIndexOf("* Study Courses"));
		host.tap("Study Courses");
		host.tap("#btnBack");
		assertEquals("HomeFragment", panel(R.id.FGBar));
		// About and Settings fill the whole content view instead of the FGBar panel.
		host.tap("#mnuAbout");
		assertEquals("AboutFragment", panel(android.R.id.content));
		host.back();
		host.tap("#mnuSettings");
		assertEquals("SettingFragment", panel(android.R.id.content));
	}
}
