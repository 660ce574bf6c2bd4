/*
 * Launches the app through AppHost on the default phone configuration and on an extra-large
 * landscape one, and checks that the first screen is HomeActivity or WDTabActivity and that its
 * decor view holds the Study Courses text.
 */
package com.obvefen.wordpowerlite.swahili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the launcher's splash caches the data and opens Home, or the tab screen on a tablet. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void phoneLaunchReachesHome() throws Exception {
		host.launch();
		assertEquals(HomeActivity.class, host.current().getClass());
		// Finding Study Courses shows the home content was laid out, not only that the activity
		// started.
		assertNotNull(host.find(host.current().getWindow().getDecorView(), "Study Courses"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLaunchReachesTheTabScreen() throws Exception {
		host.launch();
		assertEquals(WDTabActivity.class, host.current().getClass());
		assertNotNull(host.find(host.current().getWindow().getDecorView(), "Study Courses"));
	}
}
