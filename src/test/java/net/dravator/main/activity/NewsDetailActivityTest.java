package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.List;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.db.impl.CollecitonDao;
import net.dravator.temp.help.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.NewsActions;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest extends UserPath {

	private static final String PAGE_PREFIX = "javascript:";

	/**
	 * From a news row of the home list: reads the article, comments on it, stars it, changes the
	 * font, shares it; then Favourites from the right menu.
	 */
	@Test
	public void readCommentStarFontShare() {
		FragmentHomeActivity home = homeScreen().get();
		ListView homeList = home.findViewById(R.id.listView);
		assertTrue(Wait.until(10000, () -> rows(homeList).getCount() > 0));
		View newsRow = rows(homeList).getView(0, null, homeList);
		assertEquals("天水召开经济工作会议", ((TextView) newsRow.findViewById(R.id.tvNewsTxtOne)).getText().toString());
		// The home screen may already have started activities itself. Clearing them leaves only
		// the start that this click causes.
		forgetStarted();
		newsRow.findViewById(R.id.llNewsLayoutOne).performClick();
		Intent row = started(home, NewsDetailActivity.class);
		assertEquals("10201", row.getStringExtra("id"));
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, row).setup().get();
		WebView web = detail.findViewById(R.id.localWebView);
		String page = page(web);
		assertTrue(page.contains("天水召开经济工作会议"));
		assertTrue(page.contains("记者从天水有关部门获悉，召开经济工作会议。"));
		// the image the home row showed is taken from the cache (or swapped in once downloaded)
		String image = StubServer.BASE + "img/p2.png";
		assertTrue(page.contains("data-src=\"" + image + "\""));
		assertTrue(page.contains("src=\"file://") || Wait.until(10000, () -> String.valueOf(
				shadowOf(web).getLastLoadedUrl()).startsWith(PAGE_PREFIX + "reloadPhoto('" + image + "','file://")));
		// Once the load is reported at 100%, the page is sent the stored font size. It is 2 before
		// any change in this test.
		shown(web);
		assertEquals(PAGE_PREFIX + "fontSize(2)", shadowOf(web).getLastLoadedUrl());

		// comment: back closes the open box, not the page; an empty one is refused before sending
		Button count = detail.findViewById(R.id.btnRight);
		// The right button's label is the comment count; it must rise by one after a successful
		// send.
		int before = Integer.parseInt(count.getText().toString());
		int stored = NewsActions.comments().size();
		detail.findViewById(R.id.ibtnInput).performClick();
		View box = detail.findViewById(R.id.uiCommentView);
		assertEquals(View.VISIBLE, box.getVisibility());
		// onKeyDown is called directly, so the activity's own back handling is what gets tested.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, box.getVisibility());
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.ibtnInput).performClick();
		// The box's only Button sends. With no text it must toast and not post.
		find(box, Button.class).performClick();
		assertEquals(detail.getString(R.string.status_comment_not_null), toast());
		find(box, EditText.class).setText("公园很漂亮");
		find(box, Button.class).performClick();
		assertTrue(Wait.until(10000, () -> count.getText().toString().equals(String.valueOf(before + 1))));
		assertEquals(View.GONE, box.getVisibility());
		// The server must have stored the comment, not just the label.
		assertEquals(stored + 1, NewsActions.comments().size());

		// the comment list shows it first
		count.performClick();
		CommentActivity comments = next(detail, CommentActivity.class);
		ListAdapter rows = rows(comments.findViewById(R.id.listView));
		assertTrue(Wait.until(10000, () -> rows.getCount() > 0));
		View first = rows.getView(0, null, comments.findViewById(R.id.listView));
		assertEquals("公园很漂亮", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());

		// star
		detail.findViewById(R.id.ibtnCollection).performClick();
		waitAlert(detail, detail.getString(R.string.status_collection_suceess));

		// font: bigger, kept for the next article, which can then only get smaller
		detail.findViewById(R.id.ibtnFont).performClick();
		assertEquals(PAGE_PREFIX + "fontSize(3)", shadowOf(web).getLastLoadedUrl());
		detail.finish();
		// the images the home list showed are forgotten, so this article's image is fetched anew
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// A new activity, yet the size 3 chosen above must carry over to it.
		NewsDetailActivity next = open("10104", "News/GetNewsDetail");
		WebView nextWeb = next.findViewById(R.id.localWebView);
		String nextPage = page(nextWeb);
		assertTrue(nextPage.contains("张掖公交新线路开通"));
		// grey first, then swapped for the downloaded file
		assertTrue(nextPage.contains("src=\"file:///android_asset/lazyload/grey.png\""));
		assertTrue(Wait.until(10000, () -> String.valueOf(shadowOf(nextWeb).getLastLoadedUrl())
				.startsWith(PAGE_PREFIX + "reloadPhoto('" + StubServer.BASE + "img/p4.png','file://")));
		shown(nextWeb);
		assertEquals(PAGE_PREFIX + "fontSize(3)", shadowOf(nextWeb).getLastLoadedUrl());
		// One press at size 3 goes down to 2.
		next.findViewById(R.id.ibtnFont).performClick();
		assertEquals(PAGE_PREFIX + "fontSize(2)", shadowOf(nextWeb).getLastLoadedUrl());

		// share to WeChat: the stand-in gets the title and the article's link
		next.findViewById(R.id.ibtnShare).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		List<SHARE_MEDIA> platforms = ShareUtil.getController().getConfig().getPlatforms();
		// The share board lists the platforms in the controller's config order, so WeChat's item
		// index is its index there.
		shadowOf(board).clickOnItem(platforms.indexOf(SHARE_MEDIA.WEIXIN));
		List<SocializeEntity> shares = ShareUtil.getController().getShares();
		SocializeEntity share = shares.get(shares.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
		assertTrue(share.getText().contains("张掖公交新线路开通"));
		// The shared link is BASE + "web/news.html?id=" + the article id.
		assertEquals(StubServer.BASE + "web/news.html?id=10104", share.getUrl());

		favourites(home);
	}

	/** Right menu → Favourites: the starred article, kept over a restart, opens and is deleted. */
	private void favourites(FragmentHomeActivity home) {
		home.findViewById(R.id.llCollectionLayout).performClick();
		Intent intent = started(home, CollectionNewsActivity.class);
		CollectionNewsActivity list = Robolectric.buildActivity(CollectionNewsActivity.class, intent).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		assertTrue(Wait.until(10000, () -> listView.getAdapter().getCount() == 1));
		list.finish();

		// A new activity built from the same intent must read the favourite back from storage, as
		// after a restart.
		list = Robolectric.buildActivity(CollectionNewsActivity.class, intent).setup().get();
		ListView again = list.findViewById(R.id.listView);
		assertTrue(Wait.until(10000, () -> again.getAdapter().getCount() == 1));
		CollectionNewsModel item = (CollectionNewsModel) again.getAdapter().getItem(0);
		assertEquals("天水召开经济工作会议", item.getTitle());
		View row = again.getAdapter().getView(0, null, again);
		again.performItemClick(row, 0, 0);
		Intent open = started(list, NewsDetailActivity.class);
		assertEquals("10201", open.getStringExtra("id"));

		list.findViewById(R.id.btnRight).performClick();
		View editRow = again.getAdapter().getView(0, null, again);
		assertEquals(View.VISIBLE, editRow.findViewById(R.id.ibtnDel).getVisibility());
		editRow.findViewById(R.id.ibtnDel).performClick();
		View empty = list.findViewById(R.id.ivCollectionNull);
		assertTrue(Wait.until(10000, () -> again.getAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE));
		// Deleting must reach the database, not just the list.
		assertTrue(new CollecitonDao(list).findAll().isEmpty());
	}

	/** A comment that succeeds while the article itself failed to load. */
	@Test
	public void commentWithoutArticle() throws Exception {
		// An unknown action makes the article load fail, so the retry prompt shows.
		NewsDetailActivity detail = open("10103", "News/NoSuchAction");
		assertTrue(Wait.until(10000, () -> detail.findViewById(R.id.tvClickLoad).getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.ibtnInput).performClick();
		View box = detail.findViewById(R.id.uiCommentView);
		find(box, EditText.class).setText("夜市不错");
		find(box, Button.class).performClick();
		waitAlert(detail, "评论成功");
		assertEquals("夜市不错", NewsActions.comments().get(0).get("content").getAsString());

		// with the server gone the sending ends in the network error, and the box can send again
		StubServer.stop();
		try {
			detail.findViewById(R.id.ibtnInput).performClick();
			find(box, EditText.class).setText("再评一次");
			find(box, Button.class).performClick();
			waitAlert(detail, detail.getString(R.string.network_error));
			// After the failure the input button is clickable again, so the box is not left
			// locked.
			assertTrue(detail.findViewById(R.id.ibtnInput).isClickable());
		} finally {
			StubServer.start();
		}
	}

	/** A link to another site loads without the jsInterface bridge; one back to the app's server has it. */
	@Test
	public void onlyTheAppsOwnPagesGetTheBridge() {
		NewsDetailActivity detail = open("10201", "News/GetNewsDetail");
		WebView web = detail.findViewById(R.id.localWebView);
		assertNotNull(shadowOf(web).getJavascriptInterface("jsInterface"));
		// The WebViewClient is called by hand, as the WebView would call it for a tapped link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/news.html");
		assertEquals("http://example.org/news.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(web).getJavascriptInterface("jsInterface"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StubServer.BASE + "web/wap.html");
		assertNotNull(shadowOf(web).getJavascriptInterface("jsInterface"));
	}

	/** The second page of comments is added to the list the user sees. */
	@Test
	public void commentPages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("newsId", "10201");
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		XListView listView = comments.findViewById(R.id.listView);
		ListAdapter rows = rows(listView);
		int all = 0;
		for (com.google.gson.JsonObject c : NewsActions.comments()) {
			all += "10201".equals(c.get("newsId").getAsString()) ? 1 : 0;
		}
		// The first page holds 15 comments.
		assertTrue(Wait.until(10000, () -> rows.getCount() == 15));
		// the "more" row at the list's end
		footer(listView).performClick();
		// listView.getCount() also counts the header and the "more" row, unlike rows(). For
		// example, 20 comments give 22.
		int expected = all + 2;
		// header, every comment, "more" row
		assertTrue(Wait.until(10000, () -> listView.getCount() == expected));
	}

	/** Opens an article as a news row does (TemplateLogic.skipToDetail). */
	private static NewsDetailActivity open(String id, String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", "详情");
		intent.putExtra("newsType", "0");
		// action names the server action the article is fetched with, and the other extras are
		// what a news row sets.
		intent.putExtra("action", action);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	/** The WebView reports the page as loaded, as the engine does. */
	private static void shown(WebView web) {
		// A progress of 100 is what the screen treats as the page having loaded.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
	}
}
