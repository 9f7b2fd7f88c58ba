package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.dravator.FtpTestServer;
import net.dravator.Gallery;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.InteractUploadActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.InteractActions;
import stubserver.StubServer;

/**
 * Complaints, opened from the home screen's left menu: the complaints hall, and "my complaints" where
 * a logged-in user sends a complaint with gallery photos, which go to the FTP picture server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplaintsTest {

	@BeforeClass
	public static void startServers() throws Exception {
		StubServer.start();
		FtpTestServer.start();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		FtpTestServer.stop();
		StubServer.stop();
	}

	@Test
	public void theHallListsPagesAndOpensTheComplaints() {
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		Fragment page = openColumn(home, "投诉大厅");
		ListView list = (ListView) page.getView().findViewById(R.id.mListView);
		List<InteractActions.Post> complaints = InteractActions.complaints();
		waitRows(list, 15);
		View row = rows(list).getView(0, null, list);
		assertEquals(complaints.get(0).contents, text(row, R.id.tvComplainsummary));
		assertEquals("投诉对象：" + complaints.get(0).typeName, text(row, R.id.tvComplainTxt));
		assertNotNull(((ImageView) row.findViewById(R.id.videoPlay)).getDrawable());

		// pulled up at its end, the list loads the next page
		list.setSelection(14);
		Wait.clockUntil(300, never());
		pullUp(page.getView().findViewById(R.id.mPullRefreshView));
		waitRows(list, complaints.size());
		assertEquals(complaints.get(15).contents, text(rows(list).getView(15, null, list), R.id.tvComplainsummary));

		list.performItemClick(null, 2, 0);
		Intent wap = shadowOf(home).getNextStartedActivity();
		assertEquals("net.dravator.main.activity.WapDetailActivity", wap.getComponent().getClassName());
		assertEquals(complaints.get(2).wapUrl, wap.getStringExtra("linkUrl"));
	}

	@Test
	public void aUserLogsInAndSendsAComplaintWithTwoGalleryPhotos() throws Exception {
		String red = Gallery.addPicture("street_light", 800, 600, Color.RED);
		String blue = Gallery.addPicture("dark_corner", 640, 480, Color.BLUE);
		ActivityController<FragmentHomeActivity> homeController = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		FragmentHomeActivity home = homeController.get();
		Fragment page = openColumn(home, "我的投诉");
		View view = page.getView();
		// logged out: the login prompt, no upload button
		assertEquals(View.VISIBLE, view.findViewById(R.id.rayLoginBaoliao).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.ibtnUpload).getVisibility());

		view.findViewById(R.id.btnLogin).performClick();
		Intent toLogin = shadowOf(home).getNextStartedActivity();
		homeController.pause();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("test01");
		((EditText) login.findViewById(R.id.etUserPwd)).setText("123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		assertTrue(login.isFinishing());
		shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		homeController.resume();

		// logged in: the user's own complaints
		ListView list = (ListView) view.findViewById(R.id.mListView);
		List<InteractActions.Post> mine = new ArrayList<InteractActions.Post>();
		for (InteractActions.Post c : InteractActions.complaints()) {
			if (c.uid == 1) {
				mine.add(c);
			}
		}
		waitRows(list, mine.size());
		assertEquals(View.GONE, view.findViewById(R.id.rayBaoliao).getVisibility());
		assertEquals(mine.get(0).contents, text(rows(list).getView(0, null, list), R.id.tvComplainsummary));
		assertEquals("投诉对象：" + mine.get(0).typeName, text(rows(list).getView(0, null, list), R.id.tvComplainTxt));

		view.findViewById(R.id.ibtnUpload).performClick();
		homeController.pause();
		InteractUploadActivity form = next(home, InteractUploadActivity.class);
		assertEquals("我要投诉", ((TextView) form.findViewById(R.id.homeTitle)).getText().toString());

		// two photos from the gallery
		GridView photos = (GridView) form.findViewById(R.id.mediaGridView);
		photos.getAdapter().getView(0, null, photos).performClick();
		View choice = form.findViewById(R.id.mediaChoiceView);
		assertEquals(View.VISIBLE, choice.getVisibility());
		findButton((ViewGroup) choice, "从相册选择").performClick();
		HomeFragmentActivity chooser = next(form, HomeFragmentActivity.class);
		GridView gallery = findGrid((ViewGroup) chooser.getWindow().getDecorView());
		assertEquals(2, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		gallery.performItemClick(null, 1, 0);
		findText((ViewGroup) chooser.getWindow().getDecorView(), "完成(2)").performClick();
		assertTrue(chooser.isFinishing());
		assertTrue(Wait.until(() -> photos.getAdapter().getCount() == 3));

		// a too-short title or content is refused at once
		int before = InteractActions.complaints().size();
		((EditText) form.findViewById(R.id.etComplaint)).setText("物业公司");
		((EditText) form.findViewById(R.id.etTitle)).setText("路灯坏");
		((EditText) form.findViewById(R.id.etContent)).setText("小区东门路灯坏了一周，晚上很黑。");
		form.findViewById(R.id.btnRight).performClick();
		assertEquals("标题长度为5到30字之间", toast());
		((EditText) form.findViewById(R.id.etTitle)).setText("小区东门路灯不亮");
		((EditText) form.findViewById(R.id.etContent)).setText("太黑");
		form.findViewById(R.id.btnRight).performClick();
		assertEquals("内容长度为5到200字之间", toast());

		// with the FTP server down the photos don't arrive and the server refuses the complaint
		((EditText) form.findViewById(R.id.etContent)).setText("小区东门路灯坏了一周，晚上很黑。");
		FtpTestServer.stop();
		form.findViewById(R.id.btnRight).performClick();
		waitAlert(form, "图片上传失败，请重新提交");
		assertEquals(before, InteractActions.complaints().size());
		endAlert();

		// sent again with the server back, it goes through
		FtpTestServer.start();
		form.findViewById(R.id.btnRight).performClick();
		waitAlert(form, "投诉已提交，请等待处理");
		String[] files = FtpTestServer.files();
		assertEquals(2, files.length);
		InteractActions.Post sent = InteractActions.complaints().get(0);
		assertEquals(before + 1, InteractActions.complaints().size());
		assertEquals("小区东门路灯不亮", sent.title);
		assertEquals("小区东门路灯坏了一周，晚上很黑。", sent.contents);
		assertEquals("物业公司", sent.typeName);
		assertEquals(1, sent.uid);
		// the FTP server holds the two gallery pictures, at the paths the complaint names; the server shows them
		List<String> urls = new ArrayList<String>();
		for (InteractActions.Img img : sent.imgList) {
			urls.add(img.url);
		}
		Collections.sort(urls);
		assertEquals(Arrays.asList(StubServer.BASE + files[0].substring(1), StubServer.BASE + files[1].substring(1)), urls);
		List<String> uploaded = Arrays.asList(bytes(new File(FtpTestServer.root(), files[0])), bytes(new File(FtpTestServer.root(), files[1])));
		assertTrue(uploaded.contains(bytes(new File(red))) && uploaded.contains(bytes(new File(blue))));
		try (InputStream in = new URL(sent.imgUrl).openStream()) {
			assertEquals(bytes(new File(FtpTestServer.root(), sent.imgUrl.substring(StubServer.BASE.length()))), Base64.getEncoder().encodeToString(readAll(in)));
		}
		endAlert();
		assertTrue(form.isFinishing());

		// back on "my complaints", the new one heads the list
		homeController.resume();
		waitRows(list, mine.size() + 1);
		assertEquals(sent.contents, text(rows(list).getView(0, null, list), R.id.tvComplainsummary));
	}

	/** The user opens the left menu with the title bar's left button and taps the column. */
	private static Fragment openColumn(FragmentHomeActivity home, String title) {
		View main = home.findViewById(R.id.mainFragmentView);
		main.findViewById(R.id.btnBack).performClick();
		final GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((ShowLinkedModel) grid.getAdapter().getItem(i)).getTitle())) {
				position = i;
			}
		}
		assertTrue("no column " + title, position >= 0);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Wait.until(200, never());
		return ((UIMainFragmentView) main).getCurrentFragment();
	}

	/** A finger drags the view's content up by a screen. */
	private static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 12; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** Builds the activity that from started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Wait.Condition never() {
		return () -> false;
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void waitRows(final ListView list, final int count) {
		assertTrue("rows: " + (rows(list) == null ? 0 : rows(list).getCount()),
				Wait.until(() -> rows(list) != null && rows(list).getCount() == count));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void waitAlert(Activity activity, String text) {
		Wait.until(() -> text.equals(alertText(activity)));
		assertEquals(text, alertText(activity));
	}

	/** Lets the alert's time run out (it then calls its listener). */
	private static void endAlert() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	private static String alertText(Activity activity) {
		View alert = activity.findViewById(R.id.alertView);
		if (alert.getVisibility() != View.VISIBLE) {
			return null;
		}
		TextView text = findText((ViewGroup) alert, null);
		return text == null ? null : text.getText().toString();
	}

	/** The first TextView (not a button) with that text, or with any text when text is null. */
	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && !(child instanceof Button)
					&& (text == null || text.equals(((TextView) child).getText().toString()))) {
				return (TextView) child;
			}
			if (child instanceof ViewGroup) {
				TextView found = findText((ViewGroup) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Button findButton(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return (Button) child;
			}
			if (child instanceof ViewGroup) {
				Button found = findButton((ViewGroup) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static GridView findGrid(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof GridView) {
				return (GridView) child;
			}
			if (child instanceof ViewGroup) {
				GridView found = findGrid((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A file's bytes as Base64 text, to compare. */
	private static String bytes(File file) throws Exception {
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
