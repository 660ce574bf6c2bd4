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
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.MenuInfo;
import com.lanvetec.common.activity.WDListActivity;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.WordUtil;
import com.lanvetec.stub.MediaServer;
import com.pelnenex.util.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app on Robolectric, as a device would: starts the manifest's
 * launcher, keeps the activity stack (started activities open, finished ones close and hand their
 * result back), runs the main looper while the app's threads work, taps what a user taps, and
 * reads or photographs the screen.
 */
public class AppHost extends ExternalResource {

	/**
	 * The stack and requests lists stay in step: requests[i] is the intent that opened stack[i].
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> requests = new ArrayList<Intent>();
	/** Intents that left the app, such as the browser. */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** The media stand-in, serving while a test that holds this host as its rule runs. */
	public MediaServer media;

	@Override
	protected void before() throws Throwable {
		// The port comes from the media.port property and defaults to 8637, the port the test URLs
		// use.
		media = MediaServer.start(Integer.getInteger("media.port", 8637));
	}

	@Override
	protected void after() {
		media.stop();
		// The store's state outlives the app's process: forget what a test bought.
		IabHelper.setOwnedForTest(null);
	}

	/** Fails unless each text is on the screen. */
	public void see(String... texts) {
		String shown = screen();
		for (String text : texts)
			if (!shown.contains(text))
				throw new AssertionError("\"" + text + "\" not on\n" + shown);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NetworkInfo onlineInfo;

	/** Cuts or restores the network that the app sees. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first call keeps the network Robolectric starts with, so it can be restored later.
		if (onlineInfo == null)
			onlineInfo = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(online ? onlineInfo : null);
	}

	/**
	 * A launch starts a new process on a device, but here the tests share one: drop what the app
	 * keeps in statics for its process, and create the application again over this test's files.
	 */
	private static void newProcess() {
		// Statics are cleared before onCreate so that it builds them again over this test's files.
		clear(CoreApplication.class, "preferences", "dbInfo");
		clear(CacheManager.class, "levelMap", "categoryMap", "allCatMap", "allWordMap", "allWordList", "wdBankMap");
		clear(SettingManager.class, "pref", "editor", "card");
		clear(CommonInfo.class, "hDetailList", "sDetailList");
		clear(WordUtil.class, "levelPath", "categoryPath", "subCatPath");
		app().onCreate();
		// This is set after onCreate, from the client that onCreate left in CoreApplication.
		ReflectionHelpers.setStaticField(CommonInfo.class, "client", CoreApplication.getClient());
		ReflectionHelpers.setStaticField(MenuInfo.class, "lastKey", 0);
		clear(WDListActivity.class, "mrecFileName");
	}

	private static void clear(Class<?> type, String... fields) {
		for (String name : fields)
			ReflectionHelpers.setStaticField(type, name, null);
	}

	/** Starts the activity that the manifest names for the launcher in a new process, and settles. */
	public Activity launch() throws Exception {
		newProcess();
		// Robolectric's player plays only sources it is told of; as on a device, every file the
		// app opens plays (for a second).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
		// This is the first launcher activity found; with none, get(0) throws an index error.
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
		// setup takes the new activity through create, start, post-create, resume and visible.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requests.add(intent);
	}

	private void close() {
		int top = stack.size() - 1;
		ActivityController<? extends Activity> done = stack.remove(top);
		// The same index as in the stack, because open adds to both lists.
		Intent request = requests.remove(top);
		Activity finished = done.get();
		done.pause().stop().destroy();
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
			// The activity below receives the result, with the intent that opened the finished one
			// as its request.
			shadowOf(back.get()).receiveResult(request, shadowOf(finished).getResultCode(),
					shadowOf(finished).getResultIntent());
			// Restart then resume, as a device does for the activity it uncovers.
			back.restart().resume();
		}
	}

	private static boolean appThreadsBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only Thread subclasses in com.lanvetec packages count; a plain Thread running app
			// code is not waited for.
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
		// The loop stops after 25 quiet rounds in a row (2.5 s of looper time) or 3000 rounds in
		// all, without failing in either case.
		for (int i = 0; i < 3000 && quiet < 25; i++) {
			try {
				// Only while the app's code runs does System.exit turn into ProcessExit.
				inApp = true;
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			} catch (RuntimeException e) {
				if (!exited(e))
					throw e;
				// The process ended; the alarm the app set before it relaunches the app.
				stack.clear();
				requests.clear();
				launch();
				return;
			} finally {
				inApp = false;
			}
			// A frame is drawn each round so view animations advance with the looper's clock.
			drawFrame();
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null) {
				// Only the app's own activities open here; services and intents for other packages
				// go to outside.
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
				// This is a real sleep, because the app's threads run on real time, not on the
				// looper's clock.
				Thread.sleep(20);
				quiet = 0;
			} else {
				quiet++;
			}
		}
	}

	/**
	 * It is volatile because checkExit may run on an app thread.
	 */
	private static volatile boolean inApp;

	/** System.exit from the app's code, which on a device ends the app's process. */
	private static class ProcessExit extends SecurityException {
	}

	static {
		// The host's own process must outlive the app's: the app's exit is turned into ProcessExit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				if (inApp)
					throw new ProcessExit();
			}
		});
	}

	private static boolean exited(Throwable e) {
		// The exit may arrive wrapped in other exceptions, so the whole cause chain is searched.
		for (; e != null; e = e.getCause())
			if (e instanceof ProcessExit)
				return true;
		return false;
	}

	private Canvas frame;

	/**
	 * Draws the screen as a device's frame would. Robolectric's view root has no surface, so it
	 * never draws nor moves the drawing clock that view animations (a fragment sliding in or out)
	 * run on; without this they never end, and the view sliding out stays drawn.
	 */
	private void drawFrame() {
		View decor = current() == null ? null : current().getWindow().getDecorView();
		Object info = decor == null ? null : ReflectionHelpers.getField(decor, "mAttachInfo");
		// Nothing is drawn for a view that is not attached or not laid out yet.
		if (info == null || decor.getWidth() == 0)
			return;
		// One bitmap is kept while the size stays the same; a resize or rotation makes a new one.
		if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight())
			frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Animations read this drawing time as the current time.
		ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
		decor.draw(frame);
	}

	/** The dialog in front, if one shows: the last shown that still shows, as one shown later may be gone. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private View root() {
		Dialog d = dialog();
		// Finding looks in the dialog in front, or else in the activity.
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/** Taps the shown view whose text is the given one ("#name" names a view id), and settles. */
	public void tap(String what) throws Exception {
		View v = find(root(), what);
		// If the dialog has no such view, the activity behind it is searched.
		if (v == null && dialog() != null)
			v = find(current().getWindow().getDecorView(), what);
		if (v == null)
			throw new AssertionError("Nothing to tap named \"" + what + "\" on\n" + screen());
		click(v);
		settle();
	}

	/**
	 * Types the text into the shown text field (the focused one, else the first) and presses the
	 * keyboard's action key (the field's imeOptions, such as Search), and settles.
	 */
	public void type(String text) throws Exception {
		View v = root().findFocus();
		EditText field = v instanceof EditText ? (EditText) v : field(root());
		if (field == null)
			throw new AssertionError("No text field to type in on\n" + screen());
		field.requestFocus();
		field.setText(text);
		// Only the action bits of imeOptions are kept, so flags don't change which action is sent.
		field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		settle();
	}

	private static EditText field(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = field(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Taps, within the shown view of the given id (a tablet panel), the view whose text is the
	 * given one, and settles: the word view beside may show the same word.
	 */
	public void tap(String in, String what) throws Exception {
		// The search is limited to the panel, so the same text shown beside it is not taken.
		View panel = find(current().getWindow().getDecorView(), in);
		View v = panel == null ? null : find(panel, what);
		if (v == null)
			throw new AssertionError("Nothing to tap named \"" + what + "\" in " + in + " on\n" + screen());
		click(v);
		settle();
	}

	/** Leaves the app for a moment (the Home key, then back to it), and settles. */
	public void leaveAndReturn() throws Exception {
		// The same controller goes through pause, stop, restart and resume; nothing is destroyed.
		stack.get(stack.size() - 1).pause().stop().restart().resume();
		settle();
	}

	/** The system makes the screen in front again, as for a setting that it doesn't handle, and settles. */
	public void recreate() throws Exception {
		stack.get(stack.size() - 1).recreate();
		settle();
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
		// The walk goes up from the tapped view to the first clickable, enabled view, as a touch
		// would land.
		for (View child = v; child != null; ) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(child);
				// When a row is reached first, a clickable row that is not the tapped view is
				// clicked; otherwise the list gets an item click at the row's position.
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
		// With nothing clickable above it, the tapped view is clicked anyway.
		v.performClick();
	}

	/** The first shown view, in drawing order, whose text or id name is the given one. */
	public View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (what.startsWith("#")) {
			// getId() > 0 skips views without an id.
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
			// An id made in code has no entry name.
			return "";
		}
	}

	/** What a person sees: the screen's name, its texts line by line (a list row on one line). */
	public String screen() {
		if (current() == null)
			return "== (the app is closed) ==\n";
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
		// A pager's neighbour pages lie outside the window: not on screen.
		if (v.getVisibility() != View.VISIBLE || (v.getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect())))
			return;
		if (v.getParent() instanceof AdapterView) {
			StringBuilder row = new StringBuilder();
			rowTexts(v, row);
			out.append("  * ").append(row.toString().trim()).append('\n');
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			// A check box shows as [x] or [ ], and other clickable text shows in brackets.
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

	/**
	 * Robolectric runs a view's animation to its end but draws no frame, so a drawing (made at
	 * drawing time 0) shows an ended animation at its first step (a panel that slid in still off
	 * screen) and still draws a view removed while it animated out (a replaced fragment's list).
	 * As on a device's next frame, ended animations are drawn at their end and such views dropped.
	 */
	private static void endAnimations(View v) {
		Animation a = v.getAnimation();
		if (a != null && a.hasEnded())
			a.setStartTime(Long.MIN_VALUE / 2);
		if (v instanceof ViewGroup)
			((ViewGroup) v).clearDisappearingChildren();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			endAnimations(((ViewGroup) v).getChildAt(i));
	}

	/** Draws the screen (and the dialog over it) into a PNG file. */
	public void photo(File png) throws Exception {
		if (current() == null)
			return;
		View decor = current().getWindow().getDecorView();
		endAnimations(decor);
		Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			// The dialog is drawn centred over the screen at its own size.
			canvas.translate((shot.getWidth() - dv.getWidth()) / 2f, (shot.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
