/*
 * Exercises the word view, its sentences, media download and voice practice on phone and tablet
 * through the AppHost rule. Before each test, a media info provider is installed that records
 * every data source the app's media players are given and reports each one as 1000 ms long with no
 * preparation delay. Tests clear that record right before the tap they check and compare played
 * paths as DataSource values. Some tests replace the provider with longer durations, so playback
 * is still running when the app is left. Tablet tests use the xlarge-land qualifier, where the
 * list panel "#FGBar" sits beside the word view.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.SentenseActivity;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.WordUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 7: the word view, its sample sentences and voice practice, on phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class WordViewTest {

	private static final String TABLET = "xlarge-land";
	@Rule
	public final AppHost host = new AppHost();
	/** What the app's media players were given to play. */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void launch() throws Exception {
		AppHost.setOnline(true);
		host.launch();
		// This is installed after launch and applies to players prepared from then on. MediaInfo
		// takes the duration first and the preparation delay second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		host.tap("Cancel"); // the first launch's offer to download everything
	}

	@Test
	public void phoneWordListOpensTheWordAndPagesThroughIt() throws Exception {
		taps("Study Courses", "Top 100 Words", "Download", "All", "paka");
		// The counter, list name, English word and word class of paka are read together, so one
		// assertion covers the whole header.
		assertEquals("2/6 All cat noun | 9/10", text("lblCounter") + " " + text("lblParent") + " " + text("txtEnglish") + " " + text("txtClass"));
		assertNotNull(view("PAH-kah"));
		assertTrue(played(WordUtil.getAudioPath() + "w002")); // autoplay is on at first
		host.tap("#btnNext");
		assertEquals("3/6 ndizi", text("lblCounter") + " " + text("txtNativec"));
		host.tap("#btnPrev");
		assertEquals("2/6", text("lblCounter"));
		// A leftward drag on the pager moves to the next word, as btnNext does.
		swipeLeft(view("#wdPaging"));
		assertEquals("ndizi 3/6", text("txtNativec") + " " + text("lblCounter"));
		host.tap("#wdSmallImage");
		assertNotNull(view("#detailImageView"));
		host.tap("#bottomWordView");
		assertNotNull(view("#detailWordView"));
		// Cleared so that only the sound button's playback of word 3 counts.
		played.clear();
		host.tap("#btnSoundc");
		assertTrue(played(WordUtil.getAudioPath() + "w003"));
	}

	/** The tablet names the list it shows (it kept the name of the list before) and reads autoplay at each page. */
	@Test
	@Config(qualifiers = TABLET)
	public void tabletWordViewShowsTheListAndFollowsTheSettings() throws Exception {
		taps("Courses", "Top 100 Words", "Download", "All");
		played.clear();
		// Cleared before the tap, so the check sees only the audio that opening paka played.
		tapInPanel("paka");
		assertEquals("2/6 All", text("lblCounter") + " " + text("lblParent"));
		assertTrue(played(WordUtil.getAudioPath() + "w002"));
		host.settle(); // lets the word's audio play to its end
		// Autoplay is read again at each page, so turning it off here leaves the next page silent.
		SettingManager.setAutoPlayWDAudio(false);
		played.clear();
		host.tap("#btnNext");
		assertEquals("3/6", text("lblCounter"));
		assertTrue(played.isEmpty());
		host.tap("#btnAddToBank");
		// Adding word 3 switches the button's icon to word_remove and sets its database column to
		// 1.
		assertEquals(R.drawable.word_remove, resId("#btnAddToBank"));
		assertEquals(1L, inBankRow(3));
	}

	@Test
	public void phoneBankToggleIsStoredAndListed() throws Exception {
		taps("Study Courses", "Top 100 Words", "Download", "All", "paka", "Add to Word Bank");
		assertEquals("Remove from Word Bank", text("txtBank"));
		assertEquals(R.drawable.word_remove, resId("#imgBank"));
		assertEquals(1L, inBankRow(2));
		assertTrue(CacheManager.getWdBankMap().containsKey(2));
		host.tap("Remove from Word Bank");
		assertEquals("Add to Word Bank", text("txtBank"));
		// Removing clears both the database column and the cached map.
		assertFalse(inBankRow(2) == 1 || CacheManager.getWdBankMap().containsKey(2));
		taps("Add to Word Bank", "#mnuWDbank");
		assertNotNull(view("paka"));
	}

	@Test
	public void phoneSampleSentencesAndAboutThisWord() throws Exception {
		taps("Study Courses", "Top 100 Words", "Download", "All", "paka", "Sample Sentences");
		assertTrue(host.current() instanceof SentenseActivity);
		// The sentence, its English, its pronunciation and its syllables all show for paka.
		for (String line : new String[] { "Paka analala.", "The cat is sleeping.", "PAH-kah ah-nah-LAH-lah", "pa-ka a-na-la-la" })
			assertNotNull(line, view(line));
		played.clear();
		host.tap("#btnSound");
		// Sentence audio comes from the other audio path, not the word audio path.
		assertTrue(played(WordUtil.getOtherAudioPath() + "s003"));
		host.back();
		host.tap("#btnDone"); // search
		host.type("jambo");
		taps("hello", "About this Word");
		assertNotNull(view("A common everyday greeting; the reply is also \"jambo\"."));
		// This screen has no voice panel.
		assertNull(view("#bottomVoicePanel"));
		host.tap("More info");
		// More info is expected to leave the app with an intent the host records.
		assertEquals("https://www.example.com/swahili/jambo", host.outside.get(0).getDataString());
	}

	/** The sentence list follows the translation types at each page (it kept the first ones). */
	@Test
	@Config(qualifiers = TABLET)
	public void tabletSentencesFollowTheTranslationSetting() throws Exception {
		taps("Courses", "Top 100 Words", "Download", "All");
		tapInPanel("paka");
		View list = view("#sentenceList");
		assertNotNull(host.find(list, "pa-ka a-na-la-la"));
		SettingManager.setWTrTypes("1");
		// Paging away and back recycles the rows, so they must read the setting again when they
		// are bound.
		taps("#btnPrev", "#btnNext"); // dog, then cat again: rows are recycled
		assertNotNull(host.find(list, "PAH-kah ah-nah-LAH-lah"));
		assertNull(host.find(list, "pa-ka a-na-la-la"));
		SettingManager.setWTrTypes("");
		taps("#btnPrev", "#btnNext");
		assertNull(host.find(list, "PAH-kah ah-nah-LAH-lah"));
		assertNotNull(host.find(list, "The cat is sleeping."));
	}

	/** A word whose media is missing is fetched from the media server first; offline it says so. */
	@Test
	public void phoneMissingMediaIsDownloadedBeforeShowing() throws Exception {
		taps("Study Courses", "Top 100 Words", "Download", "All", "#btnDone");
		host.type("maji");
		host.tap("water");
		// The preference keyed by the word's id, here "4", marks its media as fetched. The large
		// image file must then exist and show as a bitmap.
		assertTrue(CoreApplication.getPreferences().getBoolean("4", false));
		assertTrue(new File(WordUtil.getLargeImagePath() + "w004.jpg").exists());
		assertTrue(((ImageView) view("#wdSmallImage")).getDrawable() instanceof BitmapDrawable);
		AppHost.setOnline(false);
		host.back();
		host.type("jambo");
		host.tap("hello");
		// Offline, opening word 7, whose media is missing, shows the offline message instead of
		// fetching.
		assertNotNull(host.find(AppHost.dialog().getWindow().getDecorView(), "The internet connection appears to be offline."));
		assertFalse(new File(WordUtil.getLargeImagePath() + "w007.jpg").exists());
		host.tap("OK");
		// After OK, the small image falls back to the def_wpreview drawable.
		assertEquals(R.drawable.def_wpreview, resId("#wdSmallImage"));
	}

	/** Opened as the Word of the Day: Record, Stop, Play and Listen in the voice panel. */
	@Test
	public void phoneVoicePracticeRecordsAndPlaysBack() throws Exception {
		taps("Word of The Day", "Record your voice");
		assertEquals("1/1 Word of The Day", text("lblCounter") + " " + text("lblParent"));
		assertNotNull(view("#voiceContainer"));
		// Play stays disabled until something has been recorded.
		assertFalse(view("#btnvPlay").isEnabled());
		host.tap("Record");
		assertEquals("Stop", text("btnvRecord"));
		assertFalse(view("#btnvListen").isEnabled() || view("#btnvPlay").isEnabled());
		host.tap("Stop");
		// The word of the day's id comes from the id list in the intent. The recording path is
		// built from it as the voice folder plus id plus ".3gp".
		int id = host.current().getIntent().getIntegerArrayListExtra(host.current().getString(R.string.wdObjIdList)).get(0);
		String recording = WordUtil.getVoiceRecordAudioPath() + id + ".3gp";
		assertTrue(new File(recording).exists());
		assertTrue(view("#btnvPlay").isEnabled());
		played.clear();
		host.tap("#btnvPlay");
		host.tap("Listen");
		// Play then Listen must play the recording first and then the word's own audio, in that
		// order.
		assertEquals(Arrays.asList(DataSource.toDataSource(recording),
				DataSource.toDataSource(WordUtil.getAudioPath() + CacheManager.getWordById(id).getAudioFileCode())), played);
		// Leaving the app while recording ends the recording; Stop then only resets the buttons.
		host.tap("Record");
		host.leaveAndReturn();
		host.tap("Stop");
		assertEquals("Record", text("btnvRecord"));
		// Leaving the app while the recording plays gives the buttons back.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		host.tap("#btnvPlay");
		assertFalse(view("#btnvListen").isEnabled());
		host.leaveAndReturn();
		assertTrue(view("#btnvListen").isEnabled() && view("#btnvRecord").isEnabled());
		host.tap("Close");
		assertNull(view("#voiceContainer"));
	}

	/** The Word of the Day at launch: its media is fetched, then Record, Stop and Play. */
	@Test
	@Config(qualifiers = TABLET)
	public void tabletVoicePanelRecordsAndPlaysBack() throws Exception {
		// On the tablet the word of the day shows at launch, and its id is read from the
		// preference named by R.string.wdOfDayIds.
		String wordOfDay = CoreApplication.getPreferences().getString(host.current().getString(R.string.wdOfDayIds), "");
		assertTrue(CoreApplication.getPreferences().getBoolean(wordOfDay, false)); // its missing media came first
		// The first tap starts recording, and Play stays disabled until it stops.
		host.tap("#btnRecStop");
		assertFalse(view("#btnPlayPause").isEnabled());
		host.tap("#btnRecStop");
		String recording = WordUtil.getVoiceRecordAudioPath() + wordOfDay + ".3gp";
		assertTrue(new File(recording).exists());
		assertTrue(view("#btnPlayPause").isEnabled());
		played.clear();
		host.tap("#btnPlayPause");
		assertEquals(DataSource.toDataSource(recording), played.get(0));
		// Recording stays available after Play is tapped while the recording is 1000 ms long.
		assertTrue(view("#btnRecStop").isEnabled());
		host.tap("#btnRecStop");
		// Leaving the app during this recording ends it, so the next tap starts a new one.
		host.leaveAndReturn();
		host.tap("#btnRecStop");
		assertTrue(view("#btnPlayPause").isEnabled());
		// A 6 s recording: Play, Play (playback goes on), Play again at 5 s starts it over.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
		host.tap("#btnPlayPause");
		host.tap("#btnPlayPause");
		host.tap("#btnPlayPause");
		assertFalse(view("#btnRecStop").isEnabled());
		// Leaving the app ends the playback and gives the buttons back.
		host.leaveAndReturn();
		assertTrue(view("#btnRecStop").isEnabled());
		// The toggle is unchecked once playback has ended.
		assertFalse(((ToggleButton) view("#btnPlayPause")).isChecked());
	}

	private void taps(String... what) throws Exception {
		for (String w : what)
			host.tap(w);
	}

	private View view(String what) {
		return host.find(host.current().getWindow().getDecorView(), what);
	}

	private String text(String id) {
		return ((TextView) view("#" + id)).getText().toString();
	}

	private int resId(String image) {
		return shadowOf(((ImageView) view(image)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * DataSource values are compared by what they hold, so a path built here matches what the app
	 * passed to the player.
	 */
	private boolean played(String path) {
		return played.contains(DataSource.toDataSource(path));
	}

	/** Taps a row of the tablet's left panel (the word view beside it may show the same text). */
	private void tapInPanel(String text) throws Exception {
		// The search stays inside the left panel, because the word view beside it may show the
		// same text.
		View row = host.find(view("#FGBar"), text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		host.settle();
	}

	/**
	 * Four events share one down time, so the pager reads them as a single gesture: down at x 250,
	 * moves to 150 and 30, and up at 30, all at y 100, 40 ms apart. That is a 220 px leftward drag
	 * in 120 ms.
	 */
	private void swipeLeft(View pager) throws Exception {
		long t = SystemClock.uptimeMillis();
		int[] xs = { 250, 150, 30, 30 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], xs[i], 100, 0));
		host.settle();
	}

	private static long inBankRow(int wordId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite", null,
				SQLiteDatabase.OPEN_READONLY);
		// finally closes the database even when the query throws, for example when no row has the
		// id.
		try {
			return DatabaseUtils.longForQuery(db, "SELECT ZISINWORDBANK FROM ZWORD WHERE Z_PK = ?", new String[] { String.valueOf(wordId) });
		} finally {
			db.close();
		}
	}
}
