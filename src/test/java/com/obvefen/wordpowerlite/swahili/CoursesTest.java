/*
 * Drives the course screens under Robolectric with native graphics, through the AppHost rule that
 * launches the app, taps by text or "#" id and reads the screen as text. openCourses reaches the
 * level list on the lite version. From there the tests check the list's order and locked levels,
 * the one-time media download with its offline and interrupted cases, the course detail with its
 * word lists and word view, and Study Cards sessions whose results raise the progress shown.
 * studyAllRight is the shared step that answers a whole session right, and the last two tests
 * repeat the jobs on an extra-large landscape configuration.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Issue 5, the course jobs, run from the launcher as a user runs them: the level list (lite rows,
 * locked levels, ad row), the download of a level's media, the course detail, the word list and
 * Study Cards, on phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursesTest {

	@Rule
	public final AppHost host = new AppHost();

	/** Launches, declines the first launch's offer to download everything, opens the courses. */
	private void openCourses() throws Exception {
		host.launch();
		// On the tablet a race with the word of the day's own download can skip the offer.
		if (host.screen().contains("download everything now?"))
			host.tap("Cancel");
		host.tap("Study Courses");
	}

	/** Marks every card of the session right, then closes its summary. */
	private void studyAllRight(int cards) throws Exception {
		// Each card is flipped by a tap on #parentLayout before #btnRight is tapped; cards must be
		// the session's size, because the 100% summary is checked only after that many answers.
		for (int i = 0; i < cards; i++) {
			host.tap("#parentLayout");
			host.tap("#btnRight");
		}
		host.see("You Scored 100%");
		host.tap("#btnCloseCard");
	}

	@Test
	public void levelListShowsLiteRowsAndLocksPaidLevels() throws Exception {
		openCourses();
		String screen = host.screen();
		// Order, not just presence: the upgrade row must come before the first level row.
		assertTrue(screen, screen.indexOf("* Upgrade to LanveTec Full |") < screen.indexOf("* Top 100 Words | 6 words |"));
		host.see("* Level 1 | Basic Vocabulary Part I . 4 words |", "* Learn Swahili for Free | Access 100s of Audio & Video Lessons |");

		// Level 2 is locked: the tap stays on CourseActivity, asks no download, starts the
		// purchase flow and leaves the client lite.
		host.tap("Level 2");
		assertTrue(host.current() instanceof CourseActivity);
		assertNull("a locked level asks no download", AppHost.dialog());
		assertTrue(ShadowLog.getLogsForTag("IabHelper").toString().contains("Launching purchase flow"));
		assertTrue("stays lite", CoreApplication.getClient().isLiteVersion());

		host.tap("Learn Swahili for Free");
		assertEquals(HomeActivity.url, host.outside.get(0).getDataString());
	}

	@Test
	public void freeLevelDownloadsItsMediaOnceThenOpensTheDetail() throws Exception {
		openCourses();
		// Level 1 is free, so its first tap offers the download, and CDetailActivity opens only
		// after Download.
		host.tap("Level 1");
		host.see("We need to download images & media files for this group of words.");
		host.tap("Download");
		assertTrue(host.current() instanceof CDetailActivity);
		// The detail lists All, then each group heading, such as Basics, followed by its subgroups
		// with their word counts and progress.
		host.see("* Level 1 | Study Cards |", "* All | 4 words | 25% |", "* Basics |", "* Animals | 2 words | 50% |",
				"* Food and Drink | 2 words |");
		assertTrue(new File(CacheManager.getWordById(4).getSmallImage()).exists());

		host.back();
		// Back on the list, the level row now carries its progress as well.
		host.see("* Level 1 | Basic Vocabulary Part I . 4 words | 25% |");
		host.tap("Level 1");
		assertNull("remembered as downloaded", AppHost.dialog());
		assertTrue(host.current() instanceof CDetailActivity);
	}

	@Test
	public void aScreenClosedDuringItsDownloadStopsIt() throws Exception {
		openCourses();
		host.tap("Level 1");
		// The host's media server is stopped and a bare socket takes its port, media.port or 8637,
		// so the download connects but gets no answer; accept gives up after 20 seconds instead of
		// hanging.
		host.media.stop();
		try (ServerSocket silent = new ServerSocket(Integer.getInteger("media.port", 8637))) {
			silent.setSoTimeout(20000);
			// The dialog's button is clicked through its own view and the main looper idled once,
			// so the test keeps control while the download waits.
			host.find(AppHost.dialog().getWindow().getDecorView(), "Download").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Socket first = silent.accept(); // the download waits for its first file
			// The screen is rebuilt while the download still waits, and only then is the socket
			// closed, so the request fails after its screen is gone.
			host.current().recreate(); // e.g. the language is changed meanwhile
			first.close();
		}
		host.settle();
		assertTrue(host.current() instanceof CourseActivity);
		// No level id may be true in the preferences: an interrupted download must not count as
		// done.
		for (WDLevel level : CacheManager.getLevelMap().values())
			assertFalse(CoreApplication.getPreferences().getBoolean(String.valueOf(level.getId()), false));
	}

	@Test
	public void offlineLevelShowsTheOfflineDialog() throws Exception {
		openCourses();
		AppHost.setOnline(false);
		host.tap("Top 100 Words");
		host.see("The internet connection appears to be offline.");
		assertTrue(host.current() instanceof CourseActivity);
	}

	@Test
	public void detailRowsOpenWordListsAndTheWordView() throws Exception {
		openCourses();
		host.tap("Top 100 Words");
		host.tap("Download");
		// Top Nouns is a subgroup of Top 100 Words; banana is third of its four words, so the word
		// view reads 3/4.
		host.tap("Top Nouns");
		host.see("* Top 100 Words | Top Nouns | Study Cards |", "* dog | mbwa |", "* mother | mama |");
		host.tap("banana");
		assertTrue(host.current() instanceof WordViewActivity);
		host.see("3/4", "ndizi");
		host.back();
		host.tap("#studyCards");
		assertTrue(host.current() instanceof FCardActivity);
		host.see("1/4");

		host.back();
		host.back();
		host.tap("All");
		host.see("* Top Nouns |", "* banana | ndizi |", "* Top Verbs |");
		// Opened from All, the count runs over the whole level: to eat is 5th of 6.
		host.tap("to eat");
		host.see("5/6", "kula");
	}

	@Test
	public void studyCardsForTheLevelRefreshTheProgress() throws Exception {
		openCourses();
		host.tap("Level 1");
		host.tap("Download");
		host.tap("#studyCards");
		assertTrue(host.current() instanceof FCardActivity);
		// Four right answers for Level 1's four words bring All and Food and Drink to 100%, which
		// shows the detail refreshes on return from the session.
		studyAllRight(4);
		assertTrue(host.current() instanceof CDetailActivity);
		host.see("* All | 4 words | 100% |", "* Food and Drink | 2 words | 100% |");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLocksTheSameLevelsAsThePhone() throws Exception {
		openCourses();
		host.tap("Level 2");
		host.see("IabResult: User canceled.");
		assertFalse(host.screen().contains("We need to download"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletRunsTheCourseJobsBesideTheWordView() throws Exception {
		openCourses();
		// Offline, the first Level 1 tap gives the offline dialog; online again, the second tap
		// offers the download.
		AppHost.setOnline(false);
		host.tap("Level 1");
		host.see("The internet connection appears to be offline.");
		host.tap("OK");
		AppHost.setOnline(true);
		host.tap("Level 1");
		host.tap("Download");
		host.see("* Level 1 | Study Cards |", "* All | 4 words | 25% |");
		host.tap("Animals");
		host.see("* Basics | Animals | Study Cards |");
		// Naming #FGBar narrows the search for cat to that view; cat is the second of the two
		// Animals words.
		host.tap("#FGBar", "cat");
		host.see("2/2", "paka");

		host.tap("#btnBack");
		host.tap("All");
		host.see("* Food and Drink |", "* water | maji |");
		host.tap("#btnBack");
		host.tap("#studyCards");
		// The session is started from the detail reached with #btnBack, and its four right answers
		// raise All to 100%.
		studyAllRight(4);
		host.see("* All | 4 words | 100% |");
	}
}
