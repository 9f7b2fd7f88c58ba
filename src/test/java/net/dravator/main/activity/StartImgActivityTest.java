/*
 * Robolectric tests of the start image screen and of StartImgAction, which downloads the server's
 * start image to FilePathUtil.STARTIMG_PIC_CACHE and loads it as a Bitmap. A test hands the loaded
 * bitmap to the screen through the application's "startImg" parameter, as the start page does. It
 * then checks the save button, which copies the downloaded file into DOWNLOAD_PIC_CACHE, and the
 * screen's move on to home. The run helper turns the action's asynchronous jobs into calls that
 * return their result.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartImgActivityTest extends UserPath {

	/** The server's start image, downloaded and handed over as the start page does; saved; then home. */
	@Test
	public void showsTheHandedOverImageSavesItAndOpensHome() throws Exception {
		// Without mounted storage, saving reports that there is no storage card, as the second
		// test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A bare activity serves only as the context the action needs.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(Boolean.TRUE, run(new StartImgAction(host), StartImgAction.DO_DOWNLOAD));
		Bitmap image = (Bitmap) run(new StartImgAction(host), StartImgAction.DO_LOAD);
		assertNotNull(image);
		UIApplication.application.setParam("startImg", image);

		StartImgActivity activity = Robolectric.buildActivity(StartImgActivity.class).setup().get();
		ImageView shown = activity.findViewById(R.id.ivStartImg);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertSame(image, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		// Empties the save folder first, so exactly one new file can be counted.
		for (String name : saved())
			new File(FilePathUtil.DOWNLOAD_PIC_CACHE, name).delete();
		activity.findViewById(R.id.ibtnDownload).performClick();
		// Saving completes asynchronously, so the toast text is polled.
		assertTrue(Wait.until(10000, () -> "保存成功".equals(toast())));
		List<String> files = saved();
		assertEquals(1, files.size());
		assertTrue(files.get(0).endsWith(".jpg"));
		// The saved .jpg must be a byte-for-byte copy of the downloaded start image.
		assertArrayEquals(Files.readAllBytes(new File(FilePathUtil.STARTIMG_PIC_CACHE).toPath()),
				Files.readAllBytes(new File(FilePathUtil.DOWNLOAD_PIC_CACHE, files.get(0)).toPath()));

		// The screen moves on to home by itself within 5 s and finishes.
		awaitStarted(5000, FragmentHomeActivity.class);
		assertTrue(activity.isFinishing());
	}

	/** Saving needs a storage card, and a downloaded start image to copy. */
	@Test
	public void savingNeedsStorageAndADownloadedImage() {
		// With no downloaded start image, the storage check fails first, while storage is
		// unmounted; once storage is mounted, the save fails for lack of a source file.
		new File(FilePathUtil.STARTIMG_PIC_CACHE).delete();
		StartImgActivity activity = Robolectric.buildActivity(StartImgActivity.class).setup().get();
		activity.findViewById(R.id.ibtnDownload).performClick();
		assertEquals("下载失败,存储卡不存在", toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.ibtnDownload).performClick();
		assertTrue(Wait.until(10000, () -> "保存失败".equals(toast())));
	}

	/** A start image the server doesn't have (404) is no download, and the one saved before stays. */
	@Test
	public void aMissingStartImageIsNotDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(Boolean.TRUE, run(new StartImgAction(host), StartImgAction.DO_DOWNLOAD));
		byte[] saved = Files.readAllBytes(new File(FilePathUtil.STARTIMG_PIC_CACHE).toPath());
		// The replaced endpoint returns an image address that the stub server does not serve.
		StubServer.register("General/GetStartImg", p -> {
			Map<String, Object> image = new LinkedHashMap<String, Object>();
			image.put("imgUrl", StubServer.BASE + "img/no_such_start.png");
			return StubServer.reply(2002, image);
		});
		try {
			assertEquals(Boolean.FALSE, run(new StartImgAction(host), StartImgAction.DO_DOWNLOAD));
			// The failed download leaves the file saved earlier unchanged.
			assertArrayEquals(saved, Files.readAllBytes(new File(FilePathUtil.STARTIMG_PIC_CACHE).toPath()));
		} finally {
			// The server is stopped and started again after the endpoint above was replaced.
			StubServer.stop();
			StubServer.start();
		}
	}

	/** Runs the action's job and returns its result once delivered. */
	private static Object run(StartImgAction action, int doType) {
		// A one-element array, so the listener's anonymous class can set a flag that the wait
		// reads.
		boolean[] done = new boolean[1];
		action.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {
			}

			public void onPostExecute() {
				done[0] = true;
			}
		});
		// Any type other than DO_DOWNLOAD starts the load job.
		if (doType == StartImgAction.DO_DOWNLOAD) {
			action.startImageDownload();
		} else {
			action.startImageLoad();
		}
		// getData is read only after onPostExecute marks the job done; it gives a Boolean for the
		// download and a Bitmap for the load.
		assertTrue(Wait.until(10000, () -> done[0]));
		return action.getData();
	}

	/** The pictures the user has saved. */
	private static List<String> saved() {
		String[] names = new File(FilePathUtil.DOWNLOAD_PIC_CACHE).list();
		// list() returns null when the folder doesn't exist; that case counts as no saved files,
		// and copying into an ArrayList gives a list that can be changed.
		return new ArrayList<String>(names == null ? new ArrayList<String>() : Arrays.asList(names));
	}
}
