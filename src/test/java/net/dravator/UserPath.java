package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What the tests share. A test class that extends this has the stand-in server running; the
 * static methods are the steps a user takes through the app (starting it, the home screen's menus
 * and columns, the screens the app starts, logging in) and what the tests read off the screens.
 */
public class UserPath {

	/**
	 * Started once per class, so every test in the class shares the server's state, such as stored
	 * comments. Tests compare counts before and after rather than absolute numbers.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	// --- starting the app ---

	/** The app started from the launcher: LoadActivity. */
	public static LoadActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher's MAIN/LAUNCHER intent, so LoadActivity gets what a launch from the home
		// screen would give it.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadActivity.class);
		return Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
	}

	/** The home screen, built and shown. */
	public static ActivityController<FragmentHomeActivity> homeScreen() {
		return Robolectric.buildActivity(FragmentHomeActivity.class).setup();
	}

	// --- the screens the app starts ---

	/** Drops the activities started so far (what the home screen started by itself is not the test's). */
	public static void forgetStarted() {
		// getNextStartedActivity removes what it returns, so calling it until null empties the
		// record. The loop body is empty on purpose.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The activity from started last, checked to be a cls. */
	public static Intent started(ContextWrapper from, Class<?> cls) {
		// The intent is consumed, so it can be read only once. Call forgetStarted before the click
		// when the screen starts other activities on its own.
		return checked(shadowOf(from).getNextStartedActivity(), cls);
	}

	/** Builds the activity from started last, as the system would, checked to be a cls. */
	public static <T extends Activity> T next(ContextWrapper from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** The next activity the app starts within ms (the main looper's clock moves with real time), or null. */
	public static Intent awaitStarted(long ms) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// The array keeps the intent the condition consumed. Asking again after the wait would
		// find nothing.
		Wait.clockUntil(ms, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The same, checked to be a cls. */
	public static Intent awaitStarted(long ms, Class<?> cls) {
		return checked(awaitStarted(ms), cls);
	}

	private static Intent checked(Intent intent, Class<?> cls) {
		assertNotNull("nothing started", intent);
		// Only the component's class name is compared.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the result of a finished screen back to the one that started it. */
	public static void back(Activity to, Intent started, Activity from) {
		assertTrue(from.isFinishing());
		// from must already have finished. Its result code and data go to to's onActivityResult,
		// as the system would deliver them.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	// --- the home screen's menus ---

	/** The title bar's left button: the left menu of columns. */
	public static void openLeftMenu(FragmentHomeActivity home) {
		home.findViewById(R.id.mainFragmentView).findViewById(R.id.btnBack).performClick();
	}

	/** The title bar's right button: the right menu, returned. */
	public static View openRightMenu(FragmentHomeActivity home) {
		home.findViewById(R.id.mainFragmentView).findViewById(R.id.btnRight).performClick();
		return rightMenu(home);
	}

	public static View rightMenu(FragmentHomeActivity home) {
		// Throws if no fragment is attached to right_menu_frame.
		return home.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame).getView();
	}

	/** Opens the right menu, taps the entry and builds the screen it starts, checked to be a cls. */
	public static <T extends Activity> T fromRightMenu(FragmentHomeActivity home, int entry, Class<T> cls) {
		openRightMenu(home).findViewById(entry).performClick();
		return next(home, cls);
	}

	/** Opens the left menu and taps the column: the page the home screen then shows. */
	public static Fragment openColumn(FragmentHomeActivity home, String title) {
		View main = home.findViewById(R.id.mainFragmentView);
		openLeftMenu(home);
		GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		int position = -1;
		// Every column is scanned, so if titles repeat, the last match wins.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((ShowLinkedModel) grid.getAdapter().getItem(i)).getTitle())) {
				position = i;
			}
		}
		assertTrue("no column " + title, position >= 0);
		// performItemClick needs a row view; a fresh one from the adapter serves the grid's
		// listener.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Gives the app 200 ms to swap in the column's page before it is read.
		Wait.until(200, Wait.never());
		return ((UIMainFragmentView) main).getCurrentFragment();
	}

	// --- typing, logging in, alerts and toasts ---

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the account and the password into the login screen and taps the login button. */
	public static void logIn(LoginActivity login, String account, String pwd) {
		type(login, R.id.etPhoneNum, account);
		type(login, R.id.etUserPwd, pwd);
		login.findViewById(R.id.btnUserLogin).performClick();
	}

	/** Waits (10 s) for the screen's alert to show the text. */
	public static void waitAlert(Activity activity, String text) {
		Wait.until(() -> text.equals(alertText(activity)));
		assertEquals(text, alertText(activity));
	}

	/** Lets the alert's time run out (it then calls its listener). */
	public static void endAlert() {
		// Moves the looper clock 2100 ms at once, without real waiting. An alert that hides within
		// that time ends, and calls its listener, now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** The text the screen's alert shows, null when it is hidden. */
	public static String alertText(Activity activity) {
		View alert = activity.findViewById(R.id.alertView);
		// Button extends TextView, so buttons are excluded to reach the message rather than a
		// button's label.
		TextView text = alert.getVisibility() == View.VISIBLE ? find(alert, TextView.class, v -> !(v instanceof Button)) : null;
		return text == null ? null : text.getText().toString();
	}

	/** The text of the latest toast, null when none was shown. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView()).getText().toString();
	}

	// --- lists ---

	/** The list's rows, without its headers and footers. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// ListView wraps the adapter in HeaderViewListAdapter once it has headers or footers.
		// Unwrapping counts positions from the first row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Waits (10 s) for the list to hold count rows. */
	public static void waitRows(ListView list, int count) {
		assertTrue("rows: " + (rows(list) == null ? 0 : rows(list).getCount()),
				Wait.until(() -> rows(list) != null && rows(list).getCount() == count));
	}

	/** The text a row shows in its view id. */
	public static String rowText(ListView list, int row, int id) {
		return text(rows(list).getView(row, null, list), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's "load more" row (the last of the list). */
	public static View footer(ListView list) {
		// This is the full adapter, headers and footers included, so its last position is the
		// footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	public static boolean footerShown(ListView list) {
		// The footer stays in the list; its first child is what shows or hides.
		return ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	// --- views, fingers, pages ---

	/** The views of cls under root (root too) that pass test, in layout order; a found view's children are not searched. */
	public static <T extends View> List<T> all(View root, Class<T> cls, Predicate<? super T> test) {
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(root) && test.test(cls.cast(root))) {
			found.add(cls.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), cls, test));
			}
		}
		return found;
	}

	public static <T extends View> List<T> all(View root, Class<T> cls) {
		return all(root, cls, v -> true);
	}

	/** The first of all(root, cls, test), or null. */
	public static <T extends View> T find(View root, Class<T> cls, Predicate<? super T> test) {
		List<T> found = all(root, cls, test);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T extends View> T find(View root, Class<T> cls) {
		return find(root, cls, v -> true);
	}

	/** Whether a text view shows exactly text. */
	public static Predicate<TextView> showing(String text) {
		return v -> text.equals(v.getText().toString());
	}

	/** Taps the button under root that shows text; false when there is none. */
	public static boolean clickButton(View root, String text) {
		Button button = find(root, Button.class, showing(text));
		return button != null && button.performClick();
	}

	/** A finger down and up on the same spot. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// The up event comes 50 ms later and 1 px away, inside touch slop, so the view takes it as
		// a tap, not a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 21, 20, 0));
	}

	/** A finger goes down at (x, ys[0]), moves through the other ys every step ms and lifts at upAt ms. */
	public static void drag(View view, float x, long step, long upAt, float... ys) {
		long now = SystemClock.uptimeMillis();
		// ys needs at least one value. With step 10, upAt 100 and ys {0, 50, 100}: down at 0 ms,
		// moves at 10 and 20 ms, up at 100 ms at y 100.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * step, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + upAt, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}

	/** The HTML the web view was given, once it was (10 s). */
	public static String page(WebView web) {
		// Only loadDataWithBaseURL sets this, so a page loaded by URL never satisfies the wait.
		assertTrue(Wait.until(10000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	// --- the stand-in server's data (stubs/data) ---

	/** The objects of stubs/data/NAME.json, in their order. */
	public static List<JsonObject> data(String name) throws Exception {
		List<JsonObject> all = new ArrayList<JsonObject>();
		// The path is relative to the working directory the tests run in.
		for (JsonElement e : JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/data/" + name + ".json"), "UTF-8")).getAsJsonArray()) {
			all.add(e.getAsJsonObject());
		}
		return all;
	}

	/** The items of stubs/data/NAME.json with this mid. */
	public static List<JsonObject> items(String name, int mid) throws Exception {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : data(name)) {
			// Every object needs a mid field; a missing one makes getAsInt throw
			// NullPointerException.
			if (o.get("mid").getAsInt() == mid) {
				found.add(o);
			}
		}
		return found;
	}

	/** The server's news of column mid. */
	public static List<JsonObject> news(int mid) throws Exception {
		return items("news", mid);
	}

	/** The columns and links under a parent. */
	public static List<JsonObject> children(Object parent) throws Exception {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : data("shows")) {
			// Compared as strings, so a parent given as an int or a String matches a numeric or
			// text "parent" in the JSON.
			if (String.valueOf(parent).equals(o.get("parent").getAsString())) {
				found.add(o);
			}
		}
		return found;
	}

	public static List<String> titles(List<JsonObject> items) {
		List<String> titles = new ArrayList<String>();
		for (JsonObject o : items) {
			titles.add(o.get("title").getAsString());
		}
		return titles;
	}
}
