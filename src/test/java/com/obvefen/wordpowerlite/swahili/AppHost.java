package com.obvefen.wordpowerlite.swahili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app on Robolectric, as a device would: starts the manifest's
 * launcher, keeps the activity stack (started activities open, finished ones close and hand their
 * result back), runs the main looper while the app's threads work, taps what a user taps, and
 * reads or photographs the screen.
 */
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> requests = new ArrayList<Intent>();
	/** Intents that left the app, such as the browser. */
	public final List<Intent> outside = new ArrayList<Intent>();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NetworkInfo onlineInfo;

	/** Cuts or restores the network that the app sees. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (onlineInfo == null)
			onlineInfo = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(online ? onlineInfo : null);
	}

	/**
	 * A device runs each start of the app in a new process; Robolectric keeps the app's static
	 * state from test to test (its preferences, database path, caches, settings card and storage
	 * paths of the test before). Clears that state and creates the application again.
	 */
	private static void newProcess() throws Exception {
		String[][] statics = { { "com.lanvetec.common.CoreApplication", "preferences", "dbInfo" },
				{ "com.lanvetec.common.CommonInfo", "hDetailList", "sDetailList" },
				{ "com.lanvetec.util.SettingManager", "pref", "editor", "card" },
				{ "com.lanvetec.util.WordUtil", "levelPath", "categoryPath", "subCatPath" },
				{ "com.lanvetec.util.CacheManager", "levelMap", "categoryMap", "allCatMap", "allWordMap",
						"allWordList", "wdBankMap" } };
		for (String[] names : statics) {
			for (int i = 1; i < names.length; i++) {
				Field f = Class.forName(names[0]).getDeclaredField(names[i]);
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		app().onCreate();
	}

	/** Starts the activity that the manifest names for the launcher in a new process, and settles. */
	public Activity launch() throws Exception {
		newProcess();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app(), found.get(0).activityInfo.name);
		return start(main);
	}

	/** Opens an activity as the app's own startActivity would, and settles. */
	public Activity start(Intent intent) throws Exception {
		open(intent);
		settle();
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requests.add(intent);
	}

	private void close() {
		int top = stack.size() - 1;
		ActivityController<? extends Activity> done = stack.remove(top);
		Intent request = requests.remove(top);
		Activity finished = done.get();
		done.pause().stop().destroy();
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
			shadowOf(back.get()).receiveResult(request, shadowOf(finished).getResultCode(),
					shadowOf(finished).getResultIntent());
			back.restart().resume();
		}
	}

	private static boolean appThreadsBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getClass().getName().startsWith("com.lanvetec"))
				return true;
		}
		return false;
	}

	/**
	 * Runs the main looper (and its clock) until the app's threads are done, no activity is
	 * waiting to open or close, and a second of app time has passed quietly.
	 */
	public void settle() throws Exception {
		int quiet = 0;
		for (int i = 0; i < 3000 && quiet < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null) {
				if (next.getComponent() != null
						&& next.getComponent().getPackageName().equals(app().getPackageName())
						&& !next.getComponent().getClassName().endsWith("Service")) {
					open(next);
				} else {
					outside.add(next);
				}
				quiet = 0;
			} else if (current() != null && current().isFinishing()) {
				close();
				quiet = 0;
			} else if (appThreadsBusy()) {
				Thread.sleep(20);
				quiet = 0;
			} else {
				quiet++;
			}
		}
	}

	/** The dialog in front, if one shows: the last shown that still shows, as one closed over it uncovers it. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing())
				return shown.get(i);
		}
		return null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/** Taps the shown view whose text is the given one ("#name" names a view id), and settles. */
	public void tap(String what) throws Exception {
		View v = find(root(), what);
		if (v == null && dialog() != null)
			v = find(current().getWindow().getDecorView(), what);
		if (v == null)
			throw new AssertionError("Nothing to tap named \"" + what + "\" on\n" + screen());
		click(touched(v));
		settle();
	}

	/**
	 * What a finger on the middle of the view touches, as on a device: the last drawn shown view
	 * there, which is another one when a view laid over it (a page, a card) covers it.
	 */
	private static View touched(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View top = hit(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
		return top != null && v.getWidth() > 0 && v.getHeight() > 0 ? top : v;
	}

	private static View hit(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
				|| y >= at[1] + v.getHeight())
			return null;
		for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			View child = hit(((ViewGroup) v).getChildAt(i), x, y);
			if (child != null)
				return child;
		}
		return v;
	}

	/** Presses the device's Back key, and settles. */
	public void back() throws Exception {
		Dialog d = dialog();
		if (d != null)
			d.onBackPressed();
		else
			current().onBackPressed();
		settle();
	}

	private static void click(View v) {
		for (View child = v; child != null; ) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(child);
				if (child.isClickable() && child != v) {
					child.performClick();
				} else {
					list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
			if (child.isClickable() && child.isEnabled()) {
				child.performClick();
				return;
			}
			child = parent instanceof View ? (View) parent : null;
		}
		v.performClick();
	}

	/** The first shown view, in drawing order, whose text or id name is the given one. */
	public View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (what.startsWith("#")) {
			if (v.getId() > 0 && what.substring(1).equals(idName(v)))
				return v;
		} else if (v instanceof TextView && what.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), what);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}

	/** What a person sees: the screen's name, its texts line by line (a list row on one line). */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + " ==\n");
		texts(current().getWindow().getDecorView(), out);
		Dialog d = dialog();
		if (d != null) {
			out.append("-- dialog --\n");
			texts(d.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.getParent() instanceof AdapterView) {
			StringBuilder row = new StringBuilder();
			rowTexts(v, row);
			out.append("  * ").append(row.toString().trim()).append('\n');
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (v instanceof CompoundButton)
				t = "[" + (((Checkable) v).isChecked() ? "x" : " ") + "] " + t;
			else if (v.isClickable())
				t = "[" + t + "]";
			out.append("  ").append(t).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				texts(g.getChildAt(i), out);
		}
	}

	private static void rowTexts(View v, StringBuilder row) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			row.append(((TextView) v).getText().toString().trim().replace('\n', ' ')).append(" | ");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				rowTexts(g.getChildAt(i), row);
		}
	}

	/** Draws the screen (and the dialog over it) into a PNG file. */
	public void photo(File png) throws Exception {
		View decor = current().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((shot.getWidth() - dv.getWidth()) / 2f, (shot.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
