/*
 * Robolectric tests that drive the settings screen and check each of its items: cache size and
 * clearing, the update check, the novice guide, the push switch, about, share and feedback. Most
 * tests reach the screen the way a user does, from the home screen's right menu, through
 * openSettings. Each test taps views by id, and where the result comes from background work it
 * polls with Wait.until until a label, dialog or toast shows it. The stub server's static
 * NewsActions.version is shared by all tests, so the update test puts back the old value in a
 * finally block.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import com.umeng.socialize.bean.SocializeEntity;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.activity.NoviceGuideActivity;
import net.dravator.temp.activity.SuggessActivity;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.push.PushAcceptMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsActions;
import stubserver.StubServer;
import stubserver.UserActions;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends UserPath {

	/** Home, then the right menu's "settings" item, as the user goes. */
	private SettingActivity openSettings() {
		// Idling the main looper lets the home screen run its posted startup work, and
		// forgetStarted drops what it launched before the menu tap.
		FragmentHomeActivity home = homeScreen().get();
		shadowOf(Looper.getMainLooper()).idle();
		forgetStarted();
		return fromRightMenu(home, R.id.llSettingLayout, SettingActivity.class);
	}

	@Test
	public void cacheSizeShowsTheFilesAndClears() throws Exception {
		// Writes one file of 3 * 1024 * 1024 zero bytes into the JSON cache directory, so the size
		// label has a known lower bound.
		File dir = new File(FilePathUtil.CACHE_JSON_DIR);
		dir.mkdirs();
		File file = new File(dir, "page.json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[3 * 1024 * 1024]);
		out.close();

		final SettingActivity activity = openSettings();
		final TextView tvCacheSize = (TextView) activity.findViewById(R.id.tvCacheSize);
		// Waits until the label ends in "M", the unit the size is shown in.
		assertTrue(Wait.until(10000, () -> tvCacheSize.getText().toString().endsWith("M")));
		// 3 MB, plus the little the home screen cached of its own.
		double shown = Double.parseDouble(tvCacheSize.getText().toString().replace("M", ""));
		// For example, 3145728 bytes shows as "3.00M"; the upper bound of 3.1 allows about 0.1 MB
		// of other cached data.
		assertTrue(tvCacheSize.getText().toString(), shown >= 3.0 && shown < 3.1);

		activity.findViewById(R.id.itbnClearCache).performClick();
		assertTrue(Wait.until(10000, () -> "0.00M".equals(tvCacheSize.getText().toString())));
		// Clearing deletes the files but keeps the directory itself.
		assertFalse(file.exists());
		assertTrue(dir.isDirectory());
		assertEquals(activity.getString(R.string.clear_cache_success), alertText(activity));

		// A second tap on the now empty cache must give the "no need" message instead of clearing
		// again.
		activity.findViewById(R.id.itbnClearCache).performClick();
		assertEquals(activity.getString(R.string.no_need_clear_cache), alertText(activity));
	}

	@Test
	public void emptyCacheNeedsNoClearing() throws Exception {
		// An empty cache's label must match the "nothing to clear" check (it read "0.00MB").
		CacheFileUtils.ClearCache(FilePathUtil.SDCARD_ROOT_PATH);
		// Built directly, without the home screen, so nothing else writes to the cache after it
		// was cleared.
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final TextView tvCacheSize = (TextView) activity.findViewById(R.id.tvCacheSize);
		// Waiting for any text makes sure the size has been shown before the tap.
		assertTrue(Wait.until(10000, () -> tvCacheSize.getText().length() > 0));
		activity.findViewById(R.id.itbnClearCache).performClick();
		assertEquals(activity.getString(R.string.no_need_clear_cache), alertText(activity));
	}

	@Test
	public void updateCheckOffersTheNewerVersionOrSaysLatest() {
		// The stub server answers the version check with this static field, which all tests share,
		// so the old value is put back in finally.
		String serverVersion = NewsActions.version;
		try {
			SettingActivity activity = openSettings();
			// A version far above the installed one makes the dialog offer an upgrade.
			NewsActions.version = "99.0";
			Dialog dialog = checkUpdate(activity);
			assertEquals("升  级", ((TextView) dialog.findViewById(R.id.btnUpdate)).getText().toString());
			dialog.findViewById(R.id.btnUpdate).performClick();
			// The upgrade button opens the download page in a browser through an ACTION_VIEW
			// intent and closes the dialog.
			Intent browser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(StubServer.BASE + "web/download.html", browser.getDataString());
			assertFalse(dialog.isShowing());

			// When it equals the installed versionName, the server's version counts as current,
			// and the dialog says the app is already the latest.
			NewsActions.version = PackageUtil.getPackageInfo().versionName;
			dialog = checkUpdate(activity);
			String text = ((TextView) dialog.findViewById(R.id.tvUpdateContent)).getText().toString();
			assertTrue(text, text.startsWith("当前已是最新版本"));
		} finally {
			NewsActions.version = serverVersion;
		}
	}

	/** Taps "check update" and waits for the version dialog (after the progress dialog). */
	private Dialog checkUpdate(SettingActivity activity) {
		// Remembers the dialog showing before the tap, so the wait below cannot take it for the
		// new one.
		final Dialog progress = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.itbnUpdateVer).performClick();
		assertTrue(Wait.until(10000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Requires a new, showing dialog with the update button whose base context is this
			// activity, which rules out the progress dialog and dialogs left over from other
			// screens.
			return d != progress && d != null && d.isShowing() && d.findViewById(R.id.btnUpdate) != null
					&& ((ContextWrapper) d.getContext()).getBaseContext() == activity;
		}));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void guideShowsItsPagesAndTheEnterButtonClosesIt() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.itbnYinDao).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The settings item puts a skipTag extra on the guide's launch intent, and the guide built
		// below receives that intent unchanged.
		assertEquals("skipTag", intent.getStringExtra("skipTag"));
		ActivityController<NoviceGuideActivity> controller = Robolectric.buildActivity(NoviceGuideActivity.class, intent).setup();
		NoviceGuideActivity guide = controller.get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
		int pages = pager.getAdapter().getCount();
		assertTrue("the guide has no pages", pages > 1);
		// Leaving and coming back keeps the pages.
		controller.pause().resume();
		// Moves one page at a time to the last, idling after each move so the page-change handling
		// runs.
		for (int i = 1; i < pages; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(pages - 1, pager.getCurrentItem());
		// Each page is tagged with its index as a string, for example "2" for the third page, and
		// the last page must show the enter button.
		View enter = pager.findViewWithTag((pages - 1) + "").findViewById(R.id.ivEnterApp);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void pushSwitchFlipsTheStoredFlag() {
		SettingActivity activity = openSettings();
		PushAcceptMsg push = new PushAcceptMsg();
		// Pushes start out accepted; each tap flips the stored flag and swaps the button
		// background between push_on and push_off.
		assertTrue(push.isAcceptMsg(activity));
		View ibtnPush = activity.findViewById(R.id.ibtnPush);
		ibtnPush.performClick();
		assertFalse(push.isAcceptMsg(activity));
		assertEquals(R.drawable.push_off, shadowOf(ibtnPush.getBackground()).getCreatedFromResId());
		ibtnPush.performClick();
		assertTrue(push.isAcceptMsg(activity));
		assertEquals(R.drawable.push_on, shadowOf(ibtnPush.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aboutOpensTheAboutPageAndShareSharesTheApp() {
		SettingActivity activity = openSettings();
		activity.findViewById(R.id.itbnAbout).performClick();
		Intent about = started(activity, WapDetailActivity.class);
		// The about item opens the web screen with the link stored at appConfing[12].
		assertEquals(HttpParams.appConfing[12], about.getStringExtra("linkUrl"));

		activity.findViewById(R.id.itbnShare).performClick();
		AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Picks the first item on the share board; the share is then read from the end of the
		// share controller's list.
		shadowOf(board).clickOnItem(0);
		List<SocializeEntity> shares = ShareUtil.getController().getShares();
		String shared = shares.get(shares.size() - 1).getText();
		// The shared text must contain the value at appConfing[4].
		assertTrue(shared, shared.contains(HttpParams.appConfing[4]));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyIsRefused() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.itbnSuggess).performClick();
		SuggessActivity activity = next(settings, SuggessActivity.class);
		// Counts the stored suggestions first, so the check below holds even if other tests have
		// posted some.
		int before = UserActions.suggestions().size();

		// Sending with no text is refused with a toast.
		activity.findViewById(R.id.btnRight).performClick();
		assertEquals(activity.getString(R.string.suggess_null), toast());

		((EditText) activity.findViewById(R.id.etContent)).setText("希望增加夜间模式");
		activity.findViewById(R.id.btnRight).performClick();
		// Text that is not empty is posted; the success alert shows, the server stores one more
		// suggestion with the text under "content", and then the screen finishes.
		waitAlert(activity, activity.getString(R.string.success_sugesstion));
		Map<String, String> stored = UserActions.suggestions().get(UserActions.suggestions().size() - 1);
		assertEquals(before + 1, UserActions.suggestions().size());
		assertEquals("希望增加夜间模式", stored.get("content"));
		assertTrue(Wait.clockUntil(5000, activity::isFinishing));
	}
}
