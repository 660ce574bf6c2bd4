/*
 * Runs the About screen through AppHost on Robolectric with native graphics. Each test opens About
 * from the menu, swipes the pager page by page and records each page's background image, negating
 * it for the offer page. The list is compared with the tour images from WDConstants followed by
 * the offer image. The test then presses Close and repeats once, so a second opening must show the
 * same pages.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pojo.TourInfo;
import com.lanvetec.util.PagedView;
import com.lanvetec.util.WDConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** About: the tour pages in order, the offer page last, paging by swipes, Close; the same each time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Looks the pager up by id in the current activity's window on every call, so a later opening
	 * never reads a view from an earlier one.
	 */
	private PagedView pager() {
		return (PagedView) host.find(host.current().getWindow().getDecorView(), "#aboutPaging");
	}

	/** A finger drawn from right to left across the pager. */
	private void swipe() {
		PagedView pager = pager();
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// The finger moves from 90% to 10% of the width in steps 20 ms apart and lifts 20 ms after
		// the last move; on a 300-pixel pager that is x = 270, 150, 30.
		float[] xs = { pager.getWidth() * 0.9f, pager.getWidth() * 0.5f, pager.getWidth() * 0.1f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < 3; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, xs[2], y, 0));
		// Advances the main looper and its clock by half a second so the scroll started by the
		// lift can run before the next page is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Swipes through every page (the page shown is the pager's first child) and gives each page's
	 * image, negated where the page shows the offer with its two links.
	 */
	private List<Integer> pages() {
		List<Integer> images = new ArrayList<Integer>();
		// The loop ends once a swipe leaves the same first child as before, which is the last
		// page, so that page is recorded only once.
		for (View page = pager().getChildAt(0), last = null; page != last; last = page, swipe(), page = pager().getChildAt(0)) {
			TextView text = (TextView) page.findViewById(R.id.detailText);
			boolean offer = text.getVisibility() == View.VISIBLE && text.getText().toString().contains("Special Offer")
					&& ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length == 2;
			// The shadow gives the resource the background was loaded from, the same ids the
			// expected lists hold.
			int image = shadowOf(page.getBackground()).getCreatedFromResId();
			images.add(offer ? -image : image);
		}
		return images;
	}

	@Test
	public void phoneAboutShowsTheTourThenTheOfferAndIsTheSameEachTime() throws Exception {
		host.launch();
		host.tap("Cancel");
		List<Integer> expected = new ArrayList<Integer>(WDConstants.tourList);
		// The offer image comes last and negated, matching how pages() marks a page showing the
		// offer with two links.
		expected.add(-R.drawable.about_offer);
		for (int opening = 0; opening < 2; opening++) {
			host.tap("#mnuMore");
			host.tap("#tipAbout");
			assertEquals(AboutActivity.class, host.current().getClass());
			assertEquals(expected, pages());
			host.tap("Close");
			assertEquals(HomeActivity.class, host.current().getClass());
		}
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletAboutShowsTheLandscapeTourThenTheOfferAndIsTheSameEachTime() throws Exception {
		host.launch();
		host.tap("Cancel");
		List<Integer> expected = new ArrayList<Integer>();
		for (TourInfo page : WDConstants.tabTourList)
			expected.add(page.getLandscape());
		expected.add(-R.drawable.about_offer_land);
		for (int opening = 0; opening < 2; opening++) {
			host.tap("#mnuAbout");
			assertEquals(expected, pages());
			host.tap("Close");
			// On the tablet, Close is checked by the pager no longer being found in the current
			// window, not by the activity's class.
			assertTrue(host.find(host.current().getWindow().getDecorView(), "#aboutPaging") == null);
		}
	}
}
