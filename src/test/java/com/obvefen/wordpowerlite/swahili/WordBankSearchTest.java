/*
 * Exercises the word bank and search on phone and tablet through the AppHost rule. Results are
 * read from views found by text or by "#id", from the word cache, and from the ZWORD table read
 * directly. Before each test the host is set online, the app is launched and the launch dialog is
 * dismissed. Word 1 is mbwa, which is in the bank from the start, and word 2 is paka, which tests
 * add. Tablet tests run with the xlarge-land qualifier, where the list panel "#FGBar" sits beside
 * the word view. There, rows are clicked through their AdapterView so that the same text in the
 * word view is not tapped.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.FCardActivity;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 8: the word bank and search, on phone and tablet. The bank holds dog (mbwa) from the start. */
@RunWith(RobolectricTestRunner.class)
public class WordBankSearchTest {

	private static final String TABLET = "xlarge-land";
	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void launch() throws Exception {
		// Set before launch, so the launch and the later Download taps see a connection.
		AppHost.setOnline(true);
		host.launch();
		host.tap("Cancel"); // the first launch's offer to download everything
	}

	/**
	 * A deleted word leaves the id list that taps and Study Cards use (a tap opened the wrong word),
	 * and its word view offers to add it again (it still offered to remove it).
	 */
	@Test
	public void phoneBankOpensDeletesAndStudiesItsWords() throws Exception {
		// Adds paka, so the bank holds mbwa and paka when it opens.
		taps("Study Courses", "Top 100 Words", "Download", "All", "paka", "Add to Word Bank", "#mnuWDbank");
		// The status image in paka's row must have been created from word_right.
		assertEquals(R.drawable.word_right, resId(host.find(row(view("#mainlistContainer"), "paka"), "#imgwdStatus")));
		host.tap("mbwa");
		// Opened from the bank, mbwa is position 1 of the 2 bank ids.
		assertEquals("1/2 Word Bank mbwa", text("lblCounter") + " " + text("lblParent") + " " + text("txtNativec"));
		host.back();
		// Edit mode shows a delete sign on each row, and the delete button removes the marked
		// word, here mbwa.
		taps("Edit", "#imgDelSign", "#btnWdDelete");
		assertNull(view("mbwa"));
		// The delete must reach both the database column and the cached bank map.
		assertEquals(0L, inBankRow(1));
		assertFalse(CacheManager.getWdBankMap().containsKey(1));
		host.tap("paka");
		// With mbwa gone, paka is 1 of 1, so the id list behind taps dropped the deleted word.
		assertEquals("1/1 paka", text("lblCounter") + " " + text("txtNativec"));
		host.back();
		host.tap("Study Cards");
		assertTrue(host.current() instanceof FCardActivity);
		// Study Cards must start with exactly the remaining bank id, [2].
		assertEquals(Arrays.asList(2), host.current().getIntent().getIntegerArrayListExtra(host.current().getString(R.string.wdObjIdList)));
		host.back();
		// Deleting the last word disables both Study Cards and the Done button.
		taps("#imgDelSign", "#btnWdDelete");
		assertFalse(view("Study Cards").isEnabled());
		assertFalse(view("#btnDone").isEnabled());
		taps("#mnuCourses", "Top 100 Words", "All", "mbwa");
		assertEquals("Add to Word Bank", text("txtBank"));
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletBankOpensDeletesAndStudiesItsWords() throws Exception {
		// On the tablet the course list shows in the left panel, so paka is added from the word
		// view beside it.
		taps("Courses", "Top 100 Words", "Download", "All");
		tapRow(view("#FGBar"), "paka");
		taps("#btnAddToBank", "Word Bank");
		tapRow(view("#FGBar"), "mbwa");
		assertEquals("1/2 Word Bank", text("lblCounter") + " " + text("lblParent"));
		taps("Edit", "#imgDelSign", "#btnWdDelete");
		assertNull(host.find(view("#FGBar"), "mbwa"));
		assertEquals(0L, inBankRow(1));
		assertFalse(CacheManager.getWdBankMap().containsKey(1));
		assertFalse(CacheManager.getWordById(1).isInWordBank());
		tapRow(view("#FGBar"), "paka");
		// The tablet's native-word view has the id ttxtNativec.
		assertEquals("1/1 paka", text("lblCounter") + " " + text("ttxtNativec"));
		host.tap("Study Cards");
		FragmentActivity tab = (FragmentActivity) host.current();
		// On the tablet, the cards open as a fragment in android.R.id.content, and the id list
		// travels in its arguments rather than in an intent.
		assertEquals(Arrays.asList(2), tab.getSupportFragmentManager().findFragmentById(android.R.id.content)
				.getArguments().getIntegerArrayList(tab.getString(R.string.wdObjIdList)));
	}

	/** Typing filters by English, Swahili or transliteration, exact matches first; a result opens in its category. */
	@Test
	public void phoneSearchFiltersAndOpensTheWordInItsCategory() throws Exception {
		// The last tap, #btnDone, opens search.
		taps("Study Courses", "Top 100 Words", "Download", "All", "#btnDone");
		AdapterView<?> results = (AdapterView<?>) view("#searchList");
		host.type("KOO");
		// "KOO" matches only words 5 and 6, through their transliteration.
		assertEquals(Arrays.asList(5, 6), ids(results));
		host.type("mbwa");
		assertEquals(Arrays.asList(1), ids(results));
		CacheManager.getWordById(1).setName("catfish"); // dog's English now holds "cat", ahead of cat
		host.type("cat");
		// Word 1 now matches "cat" only as part of catfish. Word 2 matches it exactly, so the
		// result order is [2, 1].
		assertEquals(Arrays.asList(2, 1), ids(results));
		host.tap("paka");
		// The word opens in Top Nouns, where paka is 2 of 4, and not in the word bank.
		assertEquals("2/4 Top Nouns paka", text("lblCounter") + " " + text("lblParent") + " " + text("txtNativec"));
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletSearchFiltersAndOpensTheWordInItsCategory() throws Exception {
		host.tap("#btnSearch");
		AdapterView<?> results = (AdapterView<?>) view("#searchList");
		// The tablet matches the syllable form "ku-" to the same words 5 and 6.
		host.type("ku-");
		assertEquals(Arrays.asList(5, 6), ids(results));
		CacheManager.getWordById(1).setName("catfish");
		host.type("cat");
		assertEquals(Arrays.asList(2, 1), ids(results));
		tapRow(results, "paka");
		// On the tablet, paka opens in Pets as 2 of 2.
		assertEquals("2/2 Pets", text("lblCounter") + " " + text("lblParent"));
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

	/**
	 * Robolectric's drawable shadow records the resource it was created from, so an image can be
	 * compared with R.drawable constants.
	 */
	private static int resId(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Each adapter item is read as a Word and kept in list order, so the assertions check the
	 * ranking as well as the members.
	 */
	private static List<Integer> ids(AdapterView<?> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getCount(); i++)
			ids.add(((Word) list.getItemAtPosition(i)).getId());
		return ids;
	}

	/** The list row within the area that shows the text (the word view beside it may show the same). */
	private View row(View area, String text) {
		// Walks up to the AdapterView's direct child, which getPositionForView needs. It throws if
		// the text is not inside the area.
		View row = host.find(area, text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		return row;
	}

	private void tapRow(View area, String text) throws Exception {
		View row = row(area, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// performItemClick calls the list's item listener with the row's position and id, as a
		// touch would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		host.settle();
	}

	private static long inBankRow(int wordId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite", null,
				SQLiteDatabase.OPEN_READONLY);
		// finally closes the database even when the query fails, for example when no row has that
		// id.
		try {
			return DatabaseUtils.longForQuery(db, "SELECT ZISINWORDBANK FROM ZWORD WHERE Z_PK = ?", new String[] { String.valueOf(wordId) });
		} finally {
			db.close();
		}
	}
}
