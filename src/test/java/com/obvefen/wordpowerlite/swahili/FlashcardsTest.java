/*
 * Checks the flashcard screens under Robolectric through the AppHost rule: the deck list with its
 * locked decks, a session's scoring and what it saves, the settings screen and how its choices
 * deal the next session, and the tablet forms of these. Small helpers read the current activity's
 * views by id, scroll a ListView until a text appears, flip a settings switch and answer a card.
 * savedStatus reads the SQLite file directly, so the stored status can be compared with the cached
 * word. launch taps Cancel without checking, so every test starts after declining the download
 * offer.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Flashcards: the deck list, a card session and the flashcard settings, on phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

	@Rule
	public final AppHost host = new AppHost();

	private View view(int id) {
		// Searches the current activity's decor view, so the id must belong to the screen in
		// front; a missing id gives null.
		return host.current().getWindow().getDecorView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void assertShows(String... texts) {
		for (String text : texts)
			assertNotNull(text + " not on\n" + host.screen(), host.find(view(android.R.id.content), text));
	}

	private void assertCard(String counter, String... fronts) {
		assertEquals(counter, text(R.id.cardCounter));
		// Any one of the given fronts passes, so callers list every word the card may start with;
		// only the counter must match exactly.
		assertTrue(text(R.id.frontTitle), Arrays.asList(fronts).contains(text(R.id.frontTitle)));
	}

	/** Scrolls the list, as a user does, until the text shows, and gives its row. */
	private View row(String text) throws Exception {
		ListView list = (ListView) view(android.R.id.list);
		// A ListView only has views for rows near what is shown, so the list is moved one position
		// at a time and settled, until the text is found or every position has been tried.
		for (int i = 0; host.find(view(android.R.id.content), text) == null && i < list.getCount(); i++) {
			list.setSelection(i);
			host.settle();
		}
		View row = host.find(view(android.R.id.content), text);
		assertNotNull(text + " not on\n" + host.screen(), row);
		// Climbs from the matched text view to the ListView's direct child, the whole row, so
		// callers can find the row's other views.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row;
	}

	/** Taps the switch on the settings row with this label; a locked one takes no tap. */
	private void toggle(String label) throws Exception {
		View toggle = row(label).findViewById(R.id.btnSwitcher);
		// A locked switch isn't clickable, so the tap is skipped and its setting stays as it was,
		// which a test can then check.
		if (toggle.isClickable())
			toggle.performClick();
		host.settle();
	}

	/** Flips the card shown and answers it. */
	private void answer(boolean right) throws Exception {
		host.tap("Tap to flip");
		host.tap(right ? "Right" : "Wrong");
	}

	/** The status the database keeps for a word: 1 right, 2 wrong, 0 unknown. */
	private static int savedStatus(int wordId) {
		// The database file is opened read-only on its own, apart from CacheManager, so the test
		// sees what the session wrote.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite",
				null, SQLiteDatabase.OPEN_READONLY);
		int status = (int) DatabaseUtils.longForQuery(db, "SELECT ZKNOWNSTATUS FROM ZWORD WHERE Z_PK = ?",
				new String[] { String.valueOf(wordId) });
		db.close();
		return status;
	}

	private void launch(String... taps) throws Exception {
		host.launch();
		host.tap("Cancel");
		for (String tap : taps)
			host.tap(tap);
	}

	@Test
	public void deckListShowsTheDecksAndLocksThePaidOnes() throws Exception {
		launch("Cards");
		// On the lite version the upgrade row shows, and tapping it leaves the client lite.
		assertShows("Upgrade to LanveTec Full", "1 words", "16%");
		host.tap("Upgrade to LanveTec Full");
		assertTrue(CoreApplication.getClient().isLiteVersion());
		host.tap("Word Bank");
		// The Word Bank deck holds one word, so its session reads 1/1 with mbwa on the front.
		assertCard("1/1", "mbwa");
		host.back();
		// #btnDone on the deck list opens SettingFlashActivity.
		host.tap("#btnDone");
		assertEquals(SettingFlashActivity.class, host.current().getClass());
		host.back();
		row("Level 2");
		host.tap("Level 2");
		row("Animals");
		host.tap("Animals");
		// Tapping Animals leaves FCardListActivity in front.
		assertEquals(FCardListActivity.class, host.current().getClass());
		// Scrolled back, the row shown before by a locked deck opens its own.
		row("Level 1");
		assertShows("25%");
		host.tap("Level 1");
		assertEquals(CDetailActivity.class, host.current().getClass());
	}

	@Test
	public void sessionSavesRightAndWrongAndTheListsFollow() throws Exception {
		launch("Courses", "Level 1", "Download", "Study Cards");
		assertCard("1/4", "mbwa", "paka", "ndizi", "maji");
		host.tap("Tap to flip");
		assertShows("Right", "Wrong");
		// The first card is answered by hand to check both buttons show after the flip; then two
		// right answers and one wrong one give 3 of 4, 75%.
		host.tap("Right");
		answer(true);
		answer(true);
		answer(false);
		assertEquals("You Scored 75%", text(R.id.lblScore));
		assertEquals("(3/4 correct)", text(R.id.lblScoreDetail));
		// saved counts the four words by stored status, so index 0 counts unknown, 1 right and 2
		// wrong, giving [0, 3, 1]; each cached word's status must match its row.
		int[] saved = new int[3];
		for (int id = 1; id <= 4; id++) {
			saved[savedStatus(id)]++;
			assertEquals(savedStatus(id), CacheManager.getWordById(id).getStatus());
		}
		assertEquals("[0, 3, 1]", Arrays.toString(saved));
		// Close returns to the detail showing 75%, and after two backs the deck list's Level 1 row
		// shows the same.
		host.tap("Close");
		assertShows("75%");
		host.back();
		host.back();
		host.tap("Cards");
		row("Level 1");
		assertShows("75%");
	}

	@Test
	public void studyCardsOpenTheSessionOnTheirWords() throws Exception {
		// Study Cards in a subgroup, a category or the Word Bank deals only that list's words: two
		// for Animals, two for Food, one for Word Bank.
		launch("Courses", "Level 1", "Download", "Animals", "Study Cards");
		assertCard("1/2", "mbwa", "paka");
		for (int i = 0; i < 4; i++)
			host.back();
		host.tap("Study Categories");
		host.tap("Food");
		host.tap("Download");
		host.tap("Study Cards");
		assertCard("1/2", "ndizi", "maji");
		for (int i = 0; i < 3; i++)
			host.back();
		host.tap("Word Bank");
		host.tap("Study Cards");
		assertCard("1/1", "mbwa");
	}

	@Test
	public void settingsAreKeptAndDealTheNextSession() throws Exception {
		launch("Cards", "#btnDone");
		toggle("Show Class on Front");
		host.tap("Max. Cards Per Session");
		host.tap("10 Cards");
		// The chosen count is the only row with its detail arrow VISIBLE; the others use
		// INVISIBLE.
		assertEquals(View.VISIBLE, row("10 Cards").findViewById(R.id.detailArrow).getVisibility());
		assertEquals(View.INVISIBLE, row("25 Cards").findViewById(R.id.detailArrow).getVisibility());
		host.back();
		assertShows("10 Cards");
		// The only question type on is locked on.
		toggle("Native");
		assertTrue(SettingManager.getCard().isNativeOn());
		// With English on, Native can then be turned off, which the preference check below
		// confirms.
		toggle("English");
		toggle("Native");
		toggle("Syllables");
		row("200%");
		host.tap("Z-A");
		host.tap("200%");
		// The kept choices are read back from SettingManager's preferences: native and
		// class-on-front off, English on.
		SharedPreferences kept = SettingManager.getPref();
		assertFalse(kept.getBoolean("qnative", true) || kept.getBoolean("card_showclfront", true));
		assertTrue(kept.getBoolean("qenglish", false) && kept.getString("qfcardType", "").equals("2"));
		assertEquals("193 200 10", kept.getInt("deck_order", 0) + " " + kept.getInt("text_magnify", 0) + " "
				+ kept.getInt("card_maxcards", 0));
		host.back();
		row("Level 1");
		host.tap("Level 1");
		host.tap("Study Cards");
		// Z-A by the English name: water, dog, cat, banana; English, then syllables on the front,
		// magnified, no class.
		assertCard("1/4", "water");
		// 200% magnification gives the front title a text size of 60 pixels, within half a pixel.
		assertEquals(60f, ((TextView) view(R.id.frontTitle)).getTextSize(), 0.5f);
		assertEquals(View.INVISIBLE, view(R.id.frontClass).getVisibility());
		answer(true);
		// After one answer, the second card's translation line shows the syllables m-bwa.
		assertEquals("2/4 m-bwa", text(R.id.cardCounter) + " " + text(R.id.frontTranslate));
		// The deck is cut to the number of cards after it is ordered.
		SettingManager.getCard().setMaxCards(2);
		host.back();
		host.tap("Study Cards");
		assertCard("1/2", "water");
	}

	/**
	 * Study Cards with a picture front, then an audio one, each followed by a translation front
	 * (pronunciation), which hides what the card before showed.
	 */
	private void translationFrontHidesThePreviousOne(String close) throws Exception {
		// One pass with only pictures on and one with only audio on, with native off and
		// translation type 1 both times; whichever word comes second, its pronunciation is one of
		// the four listed.
		for (int previous : new int[] { R.id.frontImage, R.id.frontAudio }) {
			SettingManager.getCard().setNativeOn(false);
			SettingManager.getCard().setPictureOn(previous == R.id.frontImage);
			SettingManager.getCard().setAudioOn(previous == R.id.frontAudio);
			SettingManager.getCard().setTransTypes("1");
			host.tap("Study Cards");
			assertEquals(View.VISIBLE, view(previous).getVisibility());
			answer(true);
			assertEquals(View.GONE, view(previous).getVisibility());
			assertEquals(View.VISIBLE, view(R.id.frontTranslate).getVisibility());
			assertTrue(Arrays.asList("MM-bwah", "PAH-kah", "n-DEE-zee", "MAH-jee").contains(text(R.id.frontTranslate)));
			// The close control differs by device, Back on the phone and Close on the tablet; it
			// ends the session before the next pass.
			host.tap(close);
		}
	}

	@Test
	public void translationFrontHidesThePictureAndAudioBefore() throws Exception {
		launch("Courses", "Level 1", "Download");
		translationFrontHidesThePreviousOne("Back");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletTranslationFrontHidesThePictureAndAudioBefore() throws Exception {
		// On the tablet, Level 1 in the deck list offers Study Cards directly.
		launch("#mnuFlash", "Level 1");
		translationFrontHidesThePreviousOne("Close");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletDecksSessionAndSettings() throws Exception {
		launch("#mnuFlash");
		assertShows("Upgrade to LanveTec Full", "1 words", "16%");
		host.tap("Level 2");
		// Level 2 is locked on the tablet too: tapping it brings no Study Cards.
		assertNull(host.find(view(android.R.id.content), "Study Cards"));
		host.tap("Word Bank");
		assertCard("1/1", "mbwa");
		host.tap("#btnDone");
		host.tap("Max. Cards Per Session");
		host.tap("10 Cards");
		assertEquals(View.VISIBLE, row("10 Cards").findViewById(R.id.detailArrow).getVisibility());
		assertEquals(10, SettingManager.getPref().getInt("card_maxcards", 0));
		host.tap("Back");
		host.tap("Done");
		// Done closes the settings and leaves the Word Bank session in front, where one right
		// answer scores 100% and stores status 1 for word 1.
		assertNull(host.find(view(android.R.id.content), "Max. Cards Per Session"));
		answer(true);
		assertEquals("You Scored 100%", text(R.id.lblScore));
		assertEquals(1, savedStatus(1));
		host.tap("Close");
		assertShows("100%");
	}
}
