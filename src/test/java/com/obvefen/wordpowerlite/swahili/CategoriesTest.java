/*
 * Drives the category screens under Robolectric with native graphics, through the AppHost rule,
 * which launches the app, taps by visible text or by a "#" view id, and reads the screen as text
 * whose rows read "* label | detail |". Every test starts with one of two helpers. openCategories
 * stays on the lite version. openCategoriesUpgraded marks the in-app product owned and taps the
 * upgrade row first, so the paid unique category can open. The tests then check the row order and
 * locks, the download dialog, the detail tiers, the word view's counter and Study Cards, and the
 * last two repeat the jobs on an extra-large landscape configuration.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lanvetec.common.CoreApplication;
import com.lanvetec.util.CacheManager;

import com.pelnenex.util.IabHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Issue 6, the category jobs, run from the launcher as a user runs them: the main list (lite rows,
 * locked categories, ad row), the download of a category's media, the category detail, the unique
 * category's third tier, the word list and Study Cards, on phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {

	/**
	 * A fresh host per test, as a JUnit rule; every tap, back and screen read in the tests goes
	 * through it.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/** Launches, declines the first launch's offer to download everything, opens the categories. */
	private void openCategories() throws Exception {
		host.launch();
		// On the tablet a race with the word of the day's own download can skip the offer.
		if (host.screen().contains("download everything now?"))
			host.tap("Cancel");
		host.tap("Study Categories");
	}

	/** The unique category is past the free ones: it opens after the upgrade, bought in this test. */
	private void openCategoriesUpgraded() throws Exception {
		// Owning the product named by the inAppID resource lets the upgrade tap below turn the
		// client full, which the assertion right after it checks.
		IabHelper.setOwnedForTest(AppHost.app().getString(R.string.inAppID));
		host.launch();
		if (host.screen().contains("download everything now?"))
			host.tap("Cancel");
		host.tap("Upgrade to LanveTec Full");
		assertFalse(CoreApplication.getClient().isLiteVersion());
		host.tap("Study Categories");
	}

	@Test
	public void mainListShowsLiteRowsAndLocksPaidCategories() throws Exception {
		openCategories();
		String screen = host.screen();
		// Comparing the two indexOf positions checks order, not only presence: the upgrade row
		// must sit above the first free category.
		assertTrue(screen, screen.indexOf("* Upgrade to LanveTec Full |") < screen.indexOf("* Animals | 2 words |"));
		host.see("* Japanese Culture Guide | 2 words |", "* Learn Swahili for Free | Access 100s of Audio & Video Lessons |");

		// Verbs is locked on the lite version: the tap stays on CategoryActivity, opens no
		// download dialog, and starts the purchase flow recorded in the IabHelper log, and the
		// client stays lite.
		host.tap("Verbs");
		assertTrue(host.current() instanceof CategoryActivity);
		assertNull("a locked category asks no download", AppHost.dialog());
		assertTrue(ShadowLog.getLogsForTag("IabHelper").toString().contains("Launching purchase flow"));
		assertTrue("stays lite", CoreApplication.getClient().isLiteVersion());

		host.tap("Learn Swahili for Free");
		// host.outside collects the intents sent out of the app; the ad row's first one must carry
		// HomeActivity.url.
		assertEquals(HomeActivity.url, host.outside.get(0).getDataString());
	}

	@Test
	public void categoryDownloadsOnceThenItsDetailOpensWordLists() throws Exception {
		openCategories();
		// Offline, the Food tap must only show the offline dialog; going online again before
		// Animals lets that download run.
		AppHost.setOnline(false);
		host.tap("Food");
		host.see("The internet connection appears to be offline.");
		host.tap("OK");
		AppHost.setOnline(true);

		host.tap("Animals");
		host.see("We need to download images & media files for this group of words.");
		host.tap("Download");
		assertTrue(host.current() instanceof CatDetailActivity);
		host.see("* Animals | Study Cards |", "* All | 2 words | 50% |", "* Pets | 2 words | 50% |");
		// The small image of word 2 existing on disk shows the media was stored, not just that the
		// detail opened.
		assertTrue(new File(CacheManager.getWordById(2).getSmallImage()).exists());
		host.tap("Pets");
		host.see("* Animals | Pets | Study Cards |", "* dog | mbwa |");
		host.tap("cat");
		assertTrue(host.current() instanceof WordViewActivity);
		// The counter runs within the tapped list: cat is the second of the two Pets words, so
		// 2/2.
		host.see("2/2", "paka");

		// Two backs leave the word view and the Pets list; All then lists every word under its
		// subcategory heading.
		host.back();
		host.back();
		host.tap("All");
		host.see("* Pets |", "* dog | mbwa |", "* cat | paka |");
		host.back();
		// Study Cards from the detail starts a session over the category's two words, at card 1.
		host.tap("#studyCards");
		assertTrue(host.current() instanceof FCardActivity);
		host.see("1/2");

		host.back();
		host.back();
		host.see("* Animals | 2 words | 50% |");
		host.tap("Animals");
		// The second tap on Animals opens the detail with no dialog, because the first download
		// was recorded.
		assertNull("remembered as downloaded", AppHost.dialog());
		assertTrue(host.current() instanceof CatDetailActivity);
	}

	@Test
	public void uniqueCategoryOpensItsThirdTier() throws Exception {
		openCategoriesUpgraded();
		host.tap("Japanese Culture Guide");
		host.tap("Download");
		host.see("* Japanese Culture Guide | Study Cards |", "* All | 2 words |", "* Greetings | 2 words |");
		// Word 7 is among this category's words, so its small image on disk shows the download
		// covered it.
		assertTrue("its words' media are downloaded", new File(CacheManager.getWordById(7).getSmallImage()).exists());

		host.tap("All");
		host.see("* Hello and Goodbye |", "* hello | jambo |", "* mother | mama |");
		host.back();
		host.tap("#studyCards");
		host.see("1/2");
		host.back();

		// Greetings opens another CatDetailActivity rather than a word list; that extra tier is
		// unique to this category.
		host.tap("Greetings");
		assertTrue(host.current() instanceof CatDetailActivity);
		host.see("* Greetings | Study Cards |", "* Hello and Goodbye | 2 words |");
		host.tap("Hello and Goodbye");
		host.see("* Greetings | Hello and Goodbye | Study Cards |");
		host.tap("mother");
		host.see("2/2", "mama");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLocksTheSameCategoriesAsThePhone() throws Exception {
		openCategories();
		host.tap("Verbs");
		// On the tablet the purchase flow ends with a visible "User canceled." result, and the
		// locked category still offers no download.
		host.see("IabResult: User canceled.");
		assertFalse(host.screen().contains("We need to download"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletRunsTheCategoryJobsBesideTheWordView() throws Exception {
		openCategoriesUpgraded();
		host.tap("Japanese Culture Guide");
		host.tap("Download");
		host.tap("All");
		host.see("* Hello and Goodbye |", "* hello | jambo |");
		// On the tablet, #btnBack returns to the detail shown beside the word list.
		host.tap("#btnBack");
		host.tap("Greetings");
		host.see("* Greetings | Study Cards |", "* All | 2 words |");
		host.tap("Hello and Goodbye");
		host.see("* Greetings | Hello and Goodbye | Study Cards |");
		// Naming #FGBar before the text narrows the search for mother to that view.
		host.tap("#FGBar", "mother");
		host.see("Hello and Goodbye", "2/2", "mama");

		host.tap("#btnBack");
		host.tap("#studyCards");
		host.see("Flashcards", "1/2");
	}
}
