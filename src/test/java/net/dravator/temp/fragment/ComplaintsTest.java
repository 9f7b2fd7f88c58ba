/*
 * Tests the complaint pages reached from the home screen: the hall's paged list, the network error
 * on a data-less reply, and the "my complaints" flow where a logged-in user fills the upload form,
 * picks two gallery photos and sends them. Expected rows and the sent complaint are read from
 * InteractActions, the stub server's complaint store. An FTP test server runs for the whole class;
 * the upload test stops it and starts it again to check the refused case. The uploaded files are
 * then compared byte for byte, as Base64 text, with the gallery pictures and with what the stub
 * server serves at the complaint's image URL.
 */
package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.dravator.FtpTestServer;
import net.dravator.Gallery;
import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.temp.activity.InteractUploadActivity;
import net.dravator.temp.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.InteractActions;
import stubserver.StubServer;

/**
 * Complaints, opened from the home screen's left menu: the complaints hall, and "my complaints" where
 * a logged-in user sends a complaint with gallery photos, which go to the FTP picture server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplaintsTest extends UserPath {

	/**
	 * Started once for the class so photo uploads have a destination; stopped once after all
	 * tests.
	 */
	@BeforeClass
	public static void startFtp() throws Exception {
		FtpTestServer.start();
	}

	@AfterClass
	public static void stopFtp() throws Exception {
		FtpTestServer.stop();
	}

	@Test
	public void theHallListsPagesAndOpensTheComplaints() {
		FragmentHomeActivity home = homeScreen().get();
		Fragment page = openColumn(home, "投诉大厅");
		ListView list = (ListView) page.getView().findViewById(R.id.mListView);
		List<InteractActions.Post> complaints = InteractActions.complaints();
		// The first page shows 15 rows, and pulling up at the end must load the rest, up to the
		// full store size.
		waitRows(list, 15);
		View row = rows(list).getView(0, null, list);
		assertEquals(complaints.get(0).contents, text(row, R.id.tvComplainsummary));
		assertEquals("投诉对象：" + complaints.get(0).typeName, text(row, R.id.tvComplainTxt));
		assertNotNull(((ImageView) row.findViewById(R.id.videoPlay)).getDrawable());

		// pulled up at its end, the list loads the next page
		list.setSelection(14);
		Wait.clockUntil(300, Wait.never());
		pullUp(page.getView().findViewById(R.id.mPullRefreshView));
		waitRows(list, complaints.size());
		assertEquals(complaints.get(15).contents, text(rows(list).getView(15, null, list), R.id.tvComplainsummary));

		// Position 2 must open WapDetailActivity with that complaint's wapUrl as "linkUrl".
		list.performItemClick(null, 2, 0);
		Intent wap = shadowOf(home).getNextStartedActivity();
		assertEquals("net.dravator.main.activity.WapDetailActivity", wap.getComponent().getClassName());
		assertEquals(complaints.get(2).wapUrl, wap.getStringExtra("linkUrl"));
	}

	/** A reply with a status but no data is told as the network error, not dropped. */
	@Test
	public void aReplyWithoutDataShowsTheNetworkError() throws Exception {
		// The route answers with only a status, 2005, and no data; the page must show
		// network_error instead of staying silent.
		StubServer.register("NetWork/GetList", p -> Collections.singletonMap("status", 2005));
		try {
			FragmentHomeActivity home = homeScreen().get();
			openColumn(home, "投诉大厅");
			waitAlert(home, home.getString(R.string.network_error));
		} finally {
			StubServer.stop();
			StubServer.start();
		}
	}

	@Test
	public void aUserLogsInAndSendsAComplaintWithTwoGalleryPhotos() throws Exception {
		// The two pictures differ in size and colour, so their bytes differ and each can be found
		// among the uploaded files.
		String red = Gallery.addPicture("street_light", 800, 600, Color.RED);
		String blue = Gallery.addPicture("dark_corner", 640, 480, Color.BLUE);
		ActivityController<FragmentHomeActivity> homeController = homeScreen();
		FragmentHomeActivity home = homeController.get();
		Fragment page = openColumn(home, "我的投诉");
		View view = page.getView();
		// logged out: the login prompt, no upload button
		assertEquals(View.VISIBLE, view.findViewById(R.id.rayLoginBaoliao).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.ibtnUpload).getVisibility());

		view.findViewById(R.id.btnLogin).performClick();
		Intent toLogin = started(home, LoginActivity.class);
		// Home is paused while the login screen runs and resumed after back(...), so the page can
		// reload for the logged-in user.
		homeController.pause();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		logIn(login, "test01", "123456");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		back(home, toLogin, login);
		homeController.resume();

		// logged in: the user's own complaints
		ListView list = (ListView) view.findViewById(R.id.mListView);
		List<InteractActions.Post> mine = new ArrayList<InteractActions.Post>();
		for (InteractActions.Post c : InteractActions.complaints()) {
			// uid 1 is the id the test expects for test01, and the sent complaint is checked for
			// the same id.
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
		// Tapping cell 0 of the photo grid opens the choice panel that offers the gallery.
		photos.getAdapter().getView(0, null, photos).performClick();
		View choice = form.findViewById(R.id.mediaChoiceView);
		assertEquals(View.VISIBLE, choice.getVisibility());
		find(choice, Button.class, showing("从相册选择")).performClick();
		HomeFragmentActivity chooser = next(form, HomeFragmentActivity.class);
		GridView gallery = find(chooser.getWindow().getDecorView(), GridView.class);
		assertEquals(2, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		gallery.performItemClick(null, 1, 0);
		// The "完成(2)" label counts the picks; the Button is excluded so the tap lands on the
		// TextView with that text.
		find(chooser.getWindow().getDecorView(), TextView.class, showing("完成(2)").and(v -> !(v instanceof Button))).performClick();
		assertTrue(chooser.isFinishing());
		// Three cells: the two chosen photos plus one more cell.
		assertTrue(Wait.until(() -> photos.getAdapter().getCount() == 3));

		// a too-short title or content is refused at once
		int before = InteractActions.complaints().size();
		((EditText) form.findViewById(R.id.etComplaint)).setText("物业公司");
		((EditText) form.findViewById(R.id.etTitle)).setText("路灯坏");
		((EditText) form.findViewById(R.id.etContent)).setText("小区东门路灯坏了一周，晚上很黑。");
		form.findViewById(R.id.btnRight).performClick();
		// "路灯坏" is 3 characters, under the 5 to 30 range, so the form refuses it with a toast and
		// sends nothing.
		assertEquals("标题长度为5到30字之间", toast());
		((EditText) form.findViewById(R.id.etTitle)).setText("小区东门路灯不亮");
		((EditText) form.findViewById(R.id.etContent)).setText("太黑");
		form.findViewById(R.id.btnRight).performClick();
		// "太黑" is 2 characters, under the 5 to 200 range for content.
		assertEquals("内容长度为5到200字之间", toast());

		// with the FTP server down the photos don't arrive and the server refuses the complaint
		((EditText) form.findViewById(R.id.etContent)).setText("小区东门路灯坏了一周，晚上很黑。");
		FtpTestServer.stop();
		form.findViewById(R.id.btnRight).performClick();
		waitAlert(form, "图片上传失败，请重新提交");
		// The complaint count is unchanged, so a failed photo upload stops the complaint from
		// being created.
		assertEquals(before, InteractActions.complaints().size());
		endAlert();

		// sent again with the server back, by a tap on the form as the refusal left it, it goes through
		FtpTestServer.start();
		View send = form.findViewById(R.id.btnRight);
		// The form must still be usable after the refusal, which is why the retry taps the same
		// button.
		assertTrue(send.isShown() && send.isEnabled() && send.isClickable());
		assertTrue(form.findViewById(R.id.etTitle).isEnabled() && form.findViewById(R.id.etContent).isEnabled());
		tap(send);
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
		// Both lists are compared in order, with each FTP path's first character dropped before it
		// is joined to StubServer.BASE; for example, a path "/x.jpg" becomes BASE + "x.jpg".
		assertEquals(Arrays.asList(StubServer.BASE + files[0].substring(1), StubServer.BASE + files[1].substring(1)), urls);
		List<String> uploaded = Arrays.asList(bytes(new File(FtpTestServer.root(), files[0])), bytes(new File(FtpTestServer.root(), files[1])));
		// contains is used because which gallery picture went to which file is not fixed.
		assertTrue(uploaded.contains(bytes(new File(red))) && uploaded.contains(bytes(new File(blue))));
		try (InputStream in = new URL(sent.imgUrl).openStream()) {
			// The image is fetched over HTTP from the complaint's imgUrl, and its bytes must equal
			// the FTP file at the path that follows BASE.
			assertEquals(bytes(new File(FtpTestServer.root(), sent.imgUrl.substring(StubServer.BASE.length()))), Base64.getEncoder().encodeToString(readAll(in)));
		}
		endAlert();
		assertTrue(form.isFinishing());

		// back on "my complaints", the new one heads the list
		homeController.resume();
		// Resuming home reloads the list, and the new complaint must be at the top.
		waitRows(list, mine.size() + 1);
		assertEquals(sent.contents, text(rows(list).getView(0, null, list), R.id.tvComplainsummary));
	}

	/** A finger drags the view's content up by a screen. */
	private static void pullUp(View v) {
		// A drag starts at 90% of the view height and moves through 13 points 50 apart; for a
		// height of 1000 it goes from 900 up to 300.
		float y = v.getHeight() * 0.9f;
		float[] ys = new float[13];
		for (int i = 0; i <= 12; i++) {
			ys[i] = y - i * 50;
		}
		drag(v, v.getWidth() / 2f, 16, 250, ys);
	}

	/** A file's bytes as Base64 text, to compare. */
	private static String bytes(File file) throws Exception {
		// Base64 strings compare by content with equals and List.contains, which byte arrays would
		// not.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns -1 at end of stream; each pass writes only the n bytes actually
		// read.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
