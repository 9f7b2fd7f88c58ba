package net.dravator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Runs the app as a user starts it: the stand-in server and the FTP picture server, then
 * LoadActivity from the launcher and each activity the app starts after it. Saves a PNG of each screen under target/screens/ and
 * prints what each shows. Run with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	private final File screens = new File("target/screens");
	private int shots = 0;

	@Test
	public void run() throws Exception {
		StubServer.start();
		FtpTestServer.start();
		try {
			screens.mkdirs();
			Activity activity = UserPath.launch();
			while (true) {
				// the host's part: whatever the app starts is built; a screen that starts nothing
				// within 8 s (on a clock that runs with real time) is where the run stops
				Intent next = UserPath.awaitStarted(8000);
				// Each screen is saved before the next one is built, so the last screen (the one
				// that started nothing) is saved as well.
				show(activity, activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
				if (next == null) {
					break;
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().get();
			}
			// An update dialog may still be open over the last screen. Cancelling it lets the menu
			// taps below reach the home screen.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(dialog, dialog.getWindow().getDecorView(), "update dialog");
				View cancel = dialog.findViewById(R.id.btnCancel);
				if (cancel != null && cancel.isShown()) {
					cancel.performClick();
				}
			}
			if (activity instanceof FragmentHomeActivity) {
				FragmentHomeActivity home = (FragmentHomeActivity) activity;
				UserPath.openLeftMenu(home);
				// Runs the clock the full 500 ms so the menu has finished sliding in before it is
				// drawn.
				Wait.clockUntil(500, Wait.never());
				show(home, home.findViewById(R.id.left_menu_frame), "left menu (title bar, left button)");
				// Back closes the left menu before the right one is opened.
				home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				UserPath.openRightMenu(home);
				Wait.clockUntil(500, Wait.never());
				show(home, home.findViewById(R.id.right_menu_frame), "right menu (title bar, right button)");
			}
		} finally {
			FtpTestServer.stop();
			StubServer.stop();
		}
	}

	/** Saves the window's picture and prints what the part of it named by content shows. */
	private void show(Object screen, View content, String title) throws Exception {
		View root = content.getRootView();
		// A width of 0 means the window was never laid out. It is sized to the full display so the
		// drawing is not empty.
		if (root.getWidth() == 0) {
			DisplayMetrics dm = root.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		// Non-letters collapse to '-' and a trailing '-' is dropped. For example, shot 3 titled
		// "left menu (title bar, left button)" gives "03-left-menu-title-bar-left-button.png". The
		// number keeps the files in run order.
		String name = String.format("%02d-%s.png", ++shots, title.replaceAll("[^A-Za-z]+", "-").replaceAll("-$", ""));
		File file = new File(screens, name);
		// At least 1x1, because a bitmap cannot be 0 pixels wide or high.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + screen.getClass().getName() + ": " + title + "  -> " + file.getPath());
		List<String> lines = new ArrayList<String>();
		describe(content, lines, false);
		for (String line : lines) {
			System.out.println("   " + line);
		}
	}

	/** Texts of the visible TextViews, images with an id, and the rows of lists and grids. */
	private static void describe(View v, List<String> out, boolean inRow) {
		// A view that is gone or invisible is skipped together with everything under it.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// The count is the adapter's, including rows never built. Only the rows laid out as
			// children are listed below.
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			out.add(name(v) + ": " + count + " items");
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<String>();
				// Rows of height 0 are not described, and empty rows add no line.
				if (list.getChildAt(i).getHeight() > 0) {
					describe(list.getChildAt(i), row, true);
				}
				if (!row.isEmpty()) {
					out.add("  - " + join(row));
				}
			}
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		} else if (!inRow && v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getId() != View.NO_ID) {
			out.add("[" + name(v) + ": image]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out, inRow);
			}
		}
	}

	private static String name(View v) {
		try {
			// The lookup throws for a view with no id or an id outside the resources, so the class
			// name is used instead.
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return v.getClass().getSimpleName();
		}
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			// " | " goes only between parts, never before the first.
			sb.append(sb.length() == 0 ? "" : " | ").append(part);
		}
		return sb.toString();
	}
}
