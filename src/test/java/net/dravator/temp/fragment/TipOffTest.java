package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.dravator.FtpTestServer;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.InteractActions;
import stubserver.StubServer;

/**
 * Tip-offs as a user runs them: my tip-offs after logging in, posting with photos through the
 * upload form, the community list, and a photo set's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipOffTest {

	private FragmentHomeActivity home;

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

	@Before
	public void openHome() throws Exception {
		StubServer.stop();
		StubServer.start();
		home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
	}

	@Test
	public void logInFromMyTipOffsThenPostTwoWithPhotos() throws Exception {
		View mine = openColumn("我的爆料").getView();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rayLoginBaoliao).getVisibility());

		// logging in from the prompt refreshes the list to the user's own tip-offs
		mine.findViewById(R.id.btnLogin).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("test01");
		((EditText) login.findViewById(R.id.etUserPwd)).setText("123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		Wait.until(() -> login.getString(R.string.login_success).equals(alertText(login)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ListView mineList = (ListView) mine.findViewById(R.id.mListView);
		waitRows(mineList, 5);
		assertEquals(View.GONE, mine.findViewById(R.id.rayBaoliao).getVisibility());
		assertEquals("小区路灯不亮现场", rowText(mineList, 0, R.id.tvTitle));

		// the upload button opens the form
		mine.findViewById(R.id.ibtnUpload).performClick();
		Intent formIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShootUploadActivity.class.getName(), formIntent.getComponent().getClassName());
		ActivityController<ShootUploadActivity> formController = Robolectric.buildActivity(ShootUploadActivity.class, formIntent).setup();
		ShootUploadActivity form = formController.get();
		assertEquals("上传", ((TextView) form.findViewById(R.id.homeTitle)).getText().toString());

		takePhoto(form, Color.RED);
		takePhoto(form, Color.BLUE);
		assertEquals(3, ((GridView) form.findViewById(R.id.mediaGridView)).getAdapter().getCount());
		post(form, "地铁站扶梯停运", "地铁站的扶梯已经停了三天");
		savePng(form, "i13-form");
		List<InteractActions.Broke> brokes = InteractActions.brokes();
		InteractActions.Broke first = brokes.get(0);
		assertEquals("地铁站扶梯停运", first.title);
		assertEquals(1, first.userId);
		assertEquals("304", first.mid);
		assertEquals(2, first.imgCount);
		String[] files = FtpTestServer.files();
		assertEquals(2, files.length);
		for (InteractActions.Img img : first.imgList) {
			assertTrue(img.url, Arrays.asList(files).contains("/upload/" + img.url.substring(img.url.indexOf("upload/") + 7)));
		}
		// the form is empty again and takes a second post with a photo
		assertEquals("", ((EditText) form.findViewById(R.id.etTitle)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		takePhoto(form, Color.GREEN);
		post(form, "菜市场门口占道经营", "早上菜市场门口占道经营严重");
		assertEquals("菜市场门口占道经营", brokes.get(0).title);
		assertEquals(1, brokes.get(0).imgCount);
		assertEquals(3, FtpTestServer.files().length);

		// a too-short title is refused and nothing is sent
		int count = brokes.size();
		((EditText) form.findViewById(R.id.etTitle)).setText("短标题");
		((EditText) form.findViewById(R.id.etContent)).setText("内容足够长的一段话");
		form.findViewById(R.id.ibtnUpload).performClick();
		assertEquals("标题长度为5到30字之间", toast());
		Wait.until(300, () -> false);
		assertEquals(count, brokes.size());

		// leaving the form refreshes my tip-offs; the community list shows the posts too
		form.finish();
		formController.pause().stop().destroy();
		waitRows(mineList, 7);
		assertEquals("菜市场门口占道经营", rowText(mineList, 0, R.id.tvTitle));
		assertEquals("地铁站扶梯停运", rowText(mineList, 1, R.id.tvTitle));
		ListView all = (ListView) openColumn("爆料社区").getView().findViewById(R.id.mListView);
		waitRows(all, 15);
		assertEquals("菜市场门口占道经营", rowText(all, 0, R.id.tvTitle));
		assertEquals("地铁站扶梯停运", rowText(all, 1, R.id.tvTitle));
		View row = all.getAdapter().getView(1, null, all);
		assertEquals(View.VISIBLE, row.findViewById(R.id.brokeTwoImg).getVisibility());
		savePng(home, "i13-community");
	}

	@Test
	public void loggedOutTheUploadButtonOpensLogin() {
		View page = openColumn("爆料社区").getView();
		page.findViewById(R.id.ibtnUpload).performClick();
		assertEquals("请先登录!", toast());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BrokeCommunityFragment.FILTER, next.getStringExtra("filter"));
	}

	@Test
	public void photosThatMissTheFtpServerAreRefusedAndTheFormStaysUsable() throws Exception {
		logIn();
		ShootUploadActivity form = openForm();
		takePhoto(form, Color.RED);
		FtpTestServer.stop();
		try {
			int count = InteractActions.brokes().size();
			((EditText) form.findViewById(R.id.etTitle)).setText("路边井盖缺失");
			((EditText) form.findViewById(R.id.etContent)).setText("路边井盖缺失很危险");
			form.findViewById(R.id.ibtnUpload).performClick();
			assertTrue(Wait.until(() -> form.getString(R.string.submit_shoot_error).equals(alertText(form))));
			assertEquals(count, InteractActions.brokes().size());
			assertTrue(form.findViewById(R.id.etTitle).isEnabled());
			assertTrue(form.findViewById(R.id.ibtnUpload).isClickable());
		} finally {
			FtpTestServer.start();
		}
	}

	@Test
	public void photoSetDetailListsItsPictures() {
		ShootDetailActivity.detailLauncher(home, "20301");
		ShootDetailActivity detail = next(home, ShootDetailActivity.class);
		ListView list = detail.getListView();
		waitRows(list, 3);
		assertEquals("兰州印象专题 1/3", rowText(list, 0, R.id.tvShootTitle));
	}

	// --- the user's steps ---

	/** The user opens the left menu with the title bar's left button and taps the column. */
	private Fragment openColumn(String title) {
		View main = home.findViewById(R.id.mainFragmentView);
		main.findViewById(R.id.btnBack).performClick();
		GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((ShowLinkedModel) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				Wait.until(200, () -> false);
				return ((UIMainFragmentView) main).getCurrentFragment();
			}
		}
		throw new AssertionError("no column " + title);
	}

	private void logIn() {
		home.findViewById(R.id.mainFragmentView).findViewById(R.id.btnRight).performClick();
		home.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame).getView().findViewById(R.id.ibtnUserHead)
				.performClick();
		LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("test01");
		((EditText) login.findViewById(R.id.etUserPwd)).setText("123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		assertTrue(Wait.until(() -> login.getString(R.string.login_success).equals(alertText(login))));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	private ShootUploadActivity openForm() {
		openColumn("爆料社区").getView().findViewById(R.id.ibtnUpload).performClick();
		return next(home, ShootUploadActivity.class);
	}

	/** Camera: the user picks 拍照, the camera writes its shot where asked and returns OK. */
	private static void takePhoto(Activity form, int color) throws Exception {
		form.findViewById(R.id.ibtnCamera).performClick();
		assertTrue(clickButton((ViewGroup) form.findViewById(R.id.mediaChoiceView), "拍照"));
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(color);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Thread.sleep(5);
	}

	/** Fills in the form, sends it and waits for the server's answer in the alert. */
	private static void post(Activity form, String title, String content) {
		((EditText) form.findViewById(R.id.etTitle)).setText(title);
		((EditText) form.findViewById(R.id.etContent)).setText(content);
		form.findViewById(R.id.ibtnUpload).performClick();
		assertTrue(Wait.until(() -> "爆料成功，请等待审核".equals(alertText(form))));
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void waitRows(ListView list, int count) {
		Wait.until(() -> list.getAdapter() != null && rows(list) == count);
		assertEquals(count, rows(list));
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String rowText(ListView list, int row, int id) {
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String alertText(Activity activity) {
		View alert = activity.findViewById(R.id.alertView);
		return alert.getVisibility() == View.VISIBLE ? findText((ViewGroup) alert) : null;
	}

	private static String findText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && !(child instanceof Button)) {
				return ((TextView) child).getText().toString();
			}
			if (child instanceof ViewGroup) {
				String text = findText((ViewGroup) child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static boolean clickButton(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return child.performClick();
			}
			if (child instanceof ViewGroup && clickButton((ViewGroup) child, text)) {
				return true;
			}
		}
		return false;
	}

	private static void savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("/tmp/w/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
