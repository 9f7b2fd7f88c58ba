package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import net.dravator.FtpTestServer;
import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.ShootUploadActivity;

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

import stubserver.InteractActions;
import stubserver.StubServer;

/**
 * Tip-offs as a user runs them: my tip-offs after logging in, posting with photos through the
 * upload form, the community list, and a photo set's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipOffTest extends UserPath {

	private FragmentHomeActivity home;

	@BeforeClass
	public static void startFtp() throws Exception {
		FtpTestServer.start();
	}

	@AfterClass
	public static void stopFtp() throws Exception {
		FtpTestServer.stop();
	}

	@Before
	public void openHome() throws Exception {
		StubServer.stop();
		StubServer.start();
		home = homeScreen().get();
	}

	@Test
	public void logInFromMyTipOffsThenPostTwoWithPhotos() throws Exception {
		View mine = openColumn(home, "我的爆料").getView();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rayLoginBaoliao).getVisibility());

		// logging in from the prompt refreshes the list to the user's own tip-offs
		mine.findViewById(R.id.btnLogin).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		logIn(login, "test01", "123456");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
		ListView mineList = (ListView) mine.findViewById(R.id.mListView);
		waitRows(mineList, 5);
		assertEquals(View.GONE, mine.findViewById(R.id.rayBaoliao).getVisibility());
		assertEquals("小区路灯不亮现场", rowText(mineList, 0, R.id.tvTitle));

		// the upload button opens the form
		mine.findViewById(R.id.ibtnUpload).performClick();
		Intent formIntent = started(home, ShootUploadActivity.class);
		ActivityController<ShootUploadActivity> formController = Robolectric.buildActivity(ShootUploadActivity.class, formIntent).setup();
		ShootUploadActivity form = formController.get();
		assertEquals("上传", ((TextView) form.findViewById(R.id.homeTitle)).getText().toString());

		takePhoto(form, Color.RED);
		takePhoto(form, Color.BLUE);
		assertEquals(3, ((GridView) form.findViewById(R.id.mediaGridView)).getAdapter().getCount());
		post(form, "地铁站扶梯停运", "地铁站的扶梯已经停了三天");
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
		endAlert();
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
		Wait.until(300, Wait.never());
		assertEquals(count, brokes.size());

		// leaving the form refreshes my tip-offs; the community list shows the posts too
		form.finish();
		formController.pause().stop().destroy();
		waitRows(mineList, 7);
		assertEquals("菜市场门口占道经营", rowText(mineList, 0, R.id.tvTitle));
		assertEquals("地铁站扶梯停运", rowText(mineList, 1, R.id.tvTitle));
		ListView all = (ListView) openColumn(home, "爆料社区").getView().findViewById(R.id.mListView);
		waitRows(all, 15);
		assertEquals("菜市场门口占道经营", rowText(all, 0, R.id.tvTitle));
		assertEquals("地铁站扶梯停运", rowText(all, 1, R.id.tvTitle));
		View row = all.getAdapter().getView(1, null, all);
		assertEquals(View.VISIBLE, row.findViewById(R.id.brokeTwoImg).getVisibility());
	}

	@Test
	public void loggedOutTheUploadButtonOpensLogin() {
		View page = openColumn(home, "爆料社区").getView();
		page.findViewById(R.id.ibtnUpload).performClick();
		assertEquals("请先登录!", toast());
		Intent next = started(home, LoginActivity.class);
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
			waitAlert(form, form.getString(R.string.submit_shoot_error));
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

	private void logIn() {
		LoginActivity login = fromRightMenu(home, R.id.ibtnUserHead, LoginActivity.class);
		logIn(login, "test01", "123456");
		waitAlert(login, login.getString(R.string.login_success));
		endAlert();
	}

	private ShootUploadActivity openForm() {
		openColumn(home, "爆料社区").getView().findViewById(R.id.ibtnUpload).performClick();
		return next(home, ShootUploadActivity.class);
	}

	/** Camera: the user picks 拍照, the camera writes its shot where asked and returns OK. */
	private static void takePhoto(Activity form, int color) throws Exception {
		form.findViewById(R.id.ibtnCamera).performClick();
		assertTrue(clickButton(form.findViewById(R.id.mediaChoiceView), "拍照"));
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
		waitAlert(form, "爆料成功，请等待审核");
	}
}
