package com.lanvetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.db.CategoryModel;
import com.lanvetec.db.CourseModel;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;
import com.lanvetec.pojo.WordDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules that the added classes carry, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void translationTypesRoundTripThroughTheSettings() {
		// Nothing stored: every type in the database, as the adapters parse it.
		assertEquals("1,2", SettingManager.getWTrTypes());
		// Unticking every type keeps none, rather than falling back to all.
		SettingManager.setWTrTypes(CommonUtil.listToString(new ArrayList<Integer>()));
		// An empty list is stored as the empty string and reads back as no types, not as the
		// default "1,2".
		assertEquals("", SettingManager.getWTrTypes());
		SettingManager.setWTrTypes(CommonUtil.listToString(new ArrayList<Integer>(Arrays.asList(2))));
		assertEquals("2", SettingManager.getWTrTypes());
	}

	@Test
	public void storedWordIdsDropEmptyTokens() {
		// NewWordService stores "id," + the older ids, which end with a comma at first.
		assertEquals(Arrays.asList("7", "3"), CommonUtil.stringToList("7,3,", ","));
	}

	@Test
	public void randomNumberCoversBothEnds() {
		// If both ends are equally likely, 200 draws miss one of them with a chance of 2 in 2^200.
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 200; i++)
			seen.add(CommonUtil.getRandomNo(2, 1));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), seen);
	}

	@Test
	public void fileCodeIsTheNameBeforeTheVersion() {
		// The code is the last path segment up to "&v="; without that part the result is null, as
		// for the audio URL.
		assertEquals("w001.jpg", WordUtil.getFileCode("http://localhost:8637/img/800y/w001.jpg&v=1"));
		assertNull(WordUtil.getFileCode("http://localhost:8637/audio/w001.mp3"));
	}

	@Test
	public void pagedViewReportsItsFirstPageAndMoves() {
		PagedView pager = new PagedView(RuntimeEnvironment.getApplication());
		pager.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		final List<String> pages = new ArrayList<String>();
		pager.setOnPageChangeListener(new PagedView.OnPagedViewChangeListener() {
			@Override
			public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
				pages.add(previousPage + ">" + newPage);
			}

			@Override
			public void onStartTracking(PagedView pagedView) {
			}

			@Override
			public void onStopTracking(PagedView pagedView) {
			}
		});
		// The pager gets a 300 by 400 size before it pages, as a screen would give it.
		pager.layout(0, 0, 300, 400);
		// Home's Word of the Day passes its position less one, which is -1.
		pager.scrollToPage(-1);
		// Page -1 is reported as a change to page 0; there is no page before 0, so no change is
		// reported.
		pager.smoothScrollToPrevious();
		pager.smoothScrollToNext();
		assertEquals(Arrays.asList("-1>0", "0>1"), pages);
		assertTrue(pager.getChildCount() > 0);
	}

	@Test
	public void modelsGiveTheirFallbackIdWhenTheDatabaseCannotOpen() {
		// With the database file gone the models cannot open it, and each answers 0.
		new File(CoreApplication.getDBInfo().getDbPath() + "lanvetec.sqlite").delete();
		assertEquals(0, new CourseModel().getMainCourseId());
		assertEquals(0, new CategoryModel().getMainCategoryId());
	}

	/** A list reuses a row's view for another row: what the first row set must not stay. */
	@Test
	public void recycledRowsShowTheirOwnRow() {
		ViewGroup list = new ListView(RuntimeEnvironment.getApplication());
		List<WDLevel> levels = new ArrayList<WDLevel>();
		for (int id = 1; id <= 4; id++) {
			Category level = new Category();
			level.setId(id);
			level.setName("Level " + id);
			level.setDescription("% words");
			levels.add(level);
		}
		// Lite: the fourth row is dimmed as locked; its view, reused for the first, is not.
		CourseAdapter courses = new CourseAdapter(RuntimeEnvironment.getApplication(), R.layout.common_listdetail, levels);
		// The locked row's view is made first, so reusing it for row 0 must clear that background.
		View row = courses.getView(3, null, list);
		assertNotNull(row.getBackground());
		assertNull(courses.getView(0, row, list).getBackground());
		List<Category> categories = new ArrayList<Category>();
		// The same objects, typed as the category adapter takes them.
		for (WDLevel level : levels)
			categories.add((Category) level);
		CategoryAdapter categoryAdapter = new CategoryAdapter(RuntimeEnvironment.getApplication(), R.layout.common_listdetail, categories);
		row = categoryAdapter.getView(3, null, list);
		assertNotNull(row.getBackground());
		assertNull(categoryAdapter.getView(0, row, list).getBackground());

		// The tablet's word page: a word without audio hides the sound button, the next word has it.
		Word silent = new Word();
		Word spoken = new Word();
		spoken.setAudioFileCode("w001.mp3");
		TabWordViewAdapter words = new TabWordViewAdapter(RuntimeEnvironment.getApplication(), R.layout.tabwordview_detail,
				Arrays.asList(silent, spoken));
		// A fresh view for the word without audio, then reused for the one with audio: the hidden
		// button must show again.
		View page = words.getView(0, null, list);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.tbtnSoundc).getVisibility());
		assertEquals(View.VISIBLE, words.getView(1, page, list).findViewById(R.id.tbtnSoundc).getVisibility());
		// The phone's word page and the word's description rows alike.
		silent.setNativeName("kimya");
		spoken.setNativeName("sauti");
		WordViewAdapter phoneWords = new WordViewAdapter(RuntimeEnvironment.getApplication(), R.layout.wordview_detail,
				Arrays.asList(silent, spoken));
		page = phoneWords.getView(0, null, list);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnSound).getVisibility());
		assertEquals(View.VISIBLE, phoneWords.getView(1, page, list).findViewById(R.id.btnSoundc).getVisibility());
		WordDetail spokenDetail = new WordDetail();
		spokenDetail.setAudioFileCode("d001.mp3");
		SentenseAdapter about = new SentenseAdapter(RuntimeEnvironment.getApplication(), R.layout.sentense_detail,
				Arrays.asList(new WordDetail(), spokenDetail));
		about.setDescription(true);
		// The row without audio comes first, so the reused view carries a hidden button into the
		// row with audio.
		row = about.getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btnSound).getVisibility());
		assertEquals(View.VISIBLE, about.getView(1, row, list).findViewById(R.id.btnSound).getVisibility());
	}
}
