package com.obvefen.wordpowerlite.swahili;

import com.lanvetec.stub.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: runs the app from its launcher on Robolectric, with the media
 * stand-in serving the database's media, and after the start and after each tap prints the screen
 * and writes it to target/screens/. Options (system properties): tap="Study Courses;Level 1;#btnNext"
 * taps in turn (a text on screen, "#id" a view id, "back" the Back key, "type:text" types into the
 * shown text field and presses its keyboard action); offline=true cuts the
 * network. Run the phone() or tablet() method.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void phone() throws Exception {
		run("phone");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tablet() throws Exception {
		run("tablet");
	}

	private void run(String device) throws Exception {
		MediaServer media = MediaServer.start(Integer.getInteger("media.port", 8637));
		try {
			// Boolean.getBoolean cuts the network only when offline is set to the text "true", in
			// any case.
			AppHost.setOnline(!Boolean.getBoolean("offline"));
			AppHost host = new AppHost();
			host.launch();
			show(host, device, 0);
			String taps = System.getProperty("tap", "");
			int step = 0;
			// Empty steps, such as those from a trailing ';' or an unset tap property, are
			// skipped.
			for (String tap : taps.split(";")) {
				if (tap.trim().isEmpty())
					continue;
				System.out.println(">> tap " + tap.trim());
				if (tap.trim().equals("back"))
					host.back();
				else if (tap.trim().startsWith("type:"))
					host.type(tap.trim().substring(5));
				else
					host.tap(tap.trim());
				// Screens are numbered from 0 for the start, so phone-1.png follows the first tap.
				show(host, device, ++step);
			}
		} finally {
			media.stop();
		}
	}

	private void show(AppHost host, String device, int step) throws Exception {
		System.out.print(host.screen());
		for (android.content.Intent out : host.outside)
			System.out.println("  (opened outside the app: " + out.getAction() + " " + out.getDataString() + ")");
		// The list is cleared so each intent is printed once, after the step that caused it.
		host.outside.clear();
		// If the app has closed itself, there is nothing to photograph.
		if (host.current() == null)
			return;
		File png = new File("target/screens/" + device + "-" + step + ".png");
		host.photo(png);
		System.out.println("  (screen written to " + png.getPath() + ")");
	}
}
