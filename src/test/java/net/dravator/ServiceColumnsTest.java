package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.temp.activity.CustomShootActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.AbPullToRefreshView;
import net.dravator.watherflow.WaterFallListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Convenience, city, list-with-advert, grid and photo-wall columns, opened from the home screen's
 * left menu against the stand-in server, and a column opened as its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceColumnsTest extends UserPath {

	/**
	 * Kept as a field so closeHome can pause the same activity that openHome set up.
	 */
	private ActivityController<FragmentHomeActivity> controller;
	private FragmentHomeActivity home;

	@Before
	public void openHome() {
		// A new home activity for every test, so no column opened by an earlier test is still
		// showing.
		controller = homeScreen();
		home = controller.get();
	}

	@After
	public void closeHome() {
		controller.pause();
	}

	@Test
	public void convenienceListsShowTheirServicesAndOpenThem() throws Exception {
		// with pictures: a tap on an outside service opens its web page
		ListView list = ((BaseFragment) openColumn("便民")).getXListView();
		// The server's list for this column is the expected content; waitRows blocks until the
		// list holds that many rows.
		List<JsonObject> links = children(204);
		waitRows(list, links.size());
		// Waits for the first row's picture to load before tapping, so the tap happens on a fully
		// shown row.
		View row = shownImage(list, 0, R.id.ivActivityImg);
		row.findViewById(R.id.ibtnClickActivity).performClick();
		Intent web = started(home, WapDetailActivity.class);
		// The intent must carry the server base joined with the relative outLink, not the bare
		// link.
		assertEquals(StubServer.BASE + links.get(0).get("outLink").getAsString(), web.getStringExtra("linkUrl"));
		assertEquals(links.get(0).get("title").getAsString(), web.getStringExtra("title"));

		// text only: the titles, no pictures asked for
		list = ((BaseFragment) openColumn("生活服务")).getXListView();
		links = children(205);
		waitRows(list, links.size());
		assertEquals(links.get(3).get("title").getAsString(), rowText(list, 3, R.id.ivActivityTxt));
		assertEquals(null, ((ShowLinkedModel) rows(list).getItem(3)).getImgUrl());
		rows(list).getView(3, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		assertEquals(StubServer.BASE + links.get(3).get("outLink").getAsString(), started(home, WapDetailActivity.class).getStringExtra("linkUrl"));

		// title and picture: a tap on a column opens it as a screen
		list = ((BaseFragment) openColumn("便民资讯")).getXListView();
		links = children(206);
		waitRows(list, links.size());
		assertEquals(links.get(1).get("title").getAsString(), rowText(list, 1, R.id.tvtext));
		shownImage(list, 1, R.id.ivActivityImg).findViewById(R.id.ibtnClickActivity).performClick();
		// The opened column travels as a ShowLinkedModel in the "data" extra;
		// emptyServiceColumnShowsTheNoDataView builds its screen from the same extra.
		ShowLinkedModel column = (ShowLinkedModel) started(home, FragmentActivity.class).getSerializableExtra("data");
		assertEquals(links.get(1).get("title").getAsString(), column.getTitle());
		assertEquals(links.get(1).get("linkedDataId").getAsInt(), column.getLinkedDataId());
	}

	@Test
	public void columnOpenedAsAScreenShowsItsTitleAndGoesBack() throws Exception {
		ListView list = ((BaseFragment) openColumn("便民")).getXListView();
		List<JsonObject> links = children(204);
		waitRows(list, links.size());
		// The last link is the one whose type is checked below; if the server data changes, the
		// assertion on the next line fails before any tap.
		int local = links.size() - 1;
		assertEquals("10002", links.get(local).get("showModuleType").getAsString());
		rows(list).getView(local, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		FragmentActivity screen = next(home, FragmentActivity.class);
		assertEquals(links.get(local).get("title").getAsString(), ((TextView) screen.findViewById(R.id.homeTitle)).getText().toString());
		// The column screen puts its list fragment in left_menu_frame, so the fragment is looked
		// up by that container id.
		ListView news = ((BaseFragment) screen.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame)).getXListView();
		waitRows(news, 15);
		// The first news row must match the first title the server gives for the column's
		// linkedDataId.
		assertEquals(titles(news(links.get(local).get("linkedDataId").getAsInt())).get(0), rowText(news, 0, R.id.tvNewsTxt));
		View back = screen.findViewById(R.id.btnBack);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cityPageTurnsItsLandscapesAboveTheCitysColumns() throws Exception {
		ListView list = ((BaseFragment) openColumn("城市")).getXListView();
		final List<JsonObject> links = children(207);
		waitRows(list, links.size());
		for (int i = 0; i < links.size(); i++) {
			assertEquals(links.get(i).get("title").getAsString(), rowText(list, i, R.id.itemName));
		}
		// the landscape header: one picture now, another after the switch delay, with the switch's animations
		final ImageSwitcher switcher = (ImageSwitcher) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_home_landscape);
		final List<Drawable> before = pictures(switcher);
		// pictures counts only children that have a drawable, so a size of 1 means exactly one
		// landscape is loaded at this point.
		assertEquals(1, before.size());
		// Passes once a drawable that was not in the first set appears, and fails if none does
		// within 8000 ms on the test clock.
		assertTrue(Wait.clockUntil(8000, () -> !before.containsAll(pictures(switcher))));
		assertNotNull(switcher.getInAnimation());
		assertNotNull(switcher.getOutAnimation());

		// a row opens its column as a screen (row positions start after the header)
		int scenic = indexOf(links, "14002");
		list.performItemClick(null, scenic + 1, 0);
		ShowLinkedModel column = (ShowLinkedModel) started(home, FragmentActivity.class).getSerializableExtra("data");
		assertEquals(links.get(scenic).get("title").getAsString(), column.getTitle());
		// tapping the header opens nothing
		list.performItemClick(null, 0, 0);
		// The header tap at position 0 must leave no activity start queued on the application.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void newsListUnderAdvertCarousel() throws Exception {
		final ListView list = ((BaseFragment) openColumn("社会")).getXListView();
		waitRows(list, 15);
		List<String> titles = titles(news(111));
		assertEquals(titles.get(0), rowText(list, 0, R.id.tvNewsTxt));
		// the list's header holds the carousel of the column's adverts
		final LargeSlideControl carousel = find(list.getAdapter().getView(0, null, list), LargeSlideControl.class);
		final List<JsonObject> adverts = children(111);
		// The carousel fills its advert list after loading, so the test waits until its size
		// matches the server's advert count.
		assertTrue(Wait.until(() -> carousel.getAlAdvertinfos().size() == adverts.size()));
		// Moving to page 1 must change the caption to advert 1's title, and the tap below must
		// open that same advert's column.
		carousel.getViewPager().setCurrentItem(1);
		assertEquals(adverts.get(1).get("title").getAsString(), ((TextView) carousel.findViewById(R.id.txtAdvertTitle)).getText().toString());
		tap(carousel.getViewPager());
		ShowLinkedModel column = (ShowLinkedModel) started(home, FragmentActivity.class).getSerializableExtra("data");
		assertEquals(adverts.get(1).get("title").getAsString(), column.getTitle());

		// the next page, then the end
		footer(list).performClick();
		waitRows(list, titles.size());
		// Once every item is shown the footer is hidden, which marks the end of the list.
		assertTrue(Wait.until(() -> !footerShown(list)));
		// Position 16 is one past the header, so it is news item 15, the first one that comes
		// after the first 15 rows.
		list.performItemClick(null, 16, 0);
		assertEquals(news(111).get(15).get("id").getAsString(), started(home, NewsDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void gridOfLinksPagesAndOpensThem() throws Exception {
		PullViewFragment page = (PullViewFragment) openColumn("生活分类");
		final GridView grid = (GridView) page.getView().findViewById(R.id.mGridView);
		final List<JsonObject> links = children(209);
		// Only 14 cells appear before the pull-up; the rest arrive after it, and index 15 below
		// exists only on that later page.
		waitCount(grid, 14);
		assertEquals(links.get(0).get("title").getAsString(), text(grid.getAdapter().getView(0, null, grid), R.id.ivActivityTxt));
		AbPullToRefreshView pull = (AbPullToRefreshView) page.getView().findViewById(R.id.mPullRefreshView);
		pullUp(pull);
		waitCount(grid, links.size());
		// the last page was short: no more to load
		assertEquals(View.GONE, pull.getFooterView().getChildAt(0).getVisibility());
		assertEquals(links.get(15).get("title").getAsString(), text(grid.getAdapter().getView(15, null, grid), R.id.ivActivityTxt));
		grid.getAdapter().getView(15, null, grid).findViewById(R.id.ibtnClickActivity).performClick();
		ShowLinkedModel column = (ShowLinkedModel) started(home, FragmentActivity.class).getSerializableExtra("data");
		assertEquals(links.get(15).get("linkedDataId").getAsInt(), column.getLinkedDataId());
	}

	@Test
	public void photoWallOfTheColumnsPictures() throws Exception {
		// in the home screen from the menu
		Fragment page = openColumn("新闻现场");
		final List<JsonObject> pictures = items("atlases", 208);
		// The wall is found inside the fragment's own view, not the activity's, because other
		// columns share the same window.
		WaterFallListView wall = (WaterFallListView) page.getView().findViewById(R.id.multiImageListview);
		// shownPictures returns server entries in server order, so this checks that the shown
		// cells are exactly the first 14 pictures.
		assertEquals(pictures.subList(0, 14), shownPictures(wall, pictures, 14));

		// as a screen of its own, from the city page's link
		ListView list = ((BaseFragment) openColumn("城市")).getXListView();
		List<JsonObject> links = children(207);
		waitRows(list, links.size());
		int shoot = indexOf(links, "16002");
		list.performItemClick(null, shoot + 1, 0);
		CustomShootActivity screen = next(home, CustomShootActivity.class);
		assertEquals(links.get(shoot).get("title").getAsString(), ((TextView) screen.findViewById(R.id.homeTitle)).getText().toString());
		wall = (WaterFallListView) screen.findViewById(R.id.multiImageListview);
		assertEquals(pictures.subList(0, 14), shownPictures(wall, pictures, 14));
		// staggered: each cell is as tall as its picture, which it shows
		final View firstCell = cells(wall, R.id.ivItemImg).get(0);
		// The cell's layout height must equal the pixel height stored in the served PNG, which
		// heightOf reads.
		assertEquals(heightOf(pictures.get(0)), firstCell.getLayoutParams().height);
		assertTrue(Wait.until(() -> ((ImageView) firstCell).getDrawable() != null));
		// the screen lays out its next frames
		Wait.clockUntil(300, () -> false);

		// scrolled to the end and pulled up: the rest of the pictures
		ScrollView scroll = find(wall, ScrollView.class);
		// Scrolls so the bottom of the content meets the bottom of the view. For example, content
		// 2000 px tall in a 600 px view gives a scrollTo of 1400.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		pullUp(wall);
		assertEquals(pictures, shownPictures(wall, pictures, pictures.size()));
		assertEquals(View.GONE, wall.getFooterView().getChildAt(0).getVisibility());
		// a picture opens its photo set
		cells(wall, R.id.ibtnItemImg).get(0).performClick();
		assertEquals(pictures.get(0).get("id").getAsString(), started(home, ShootDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void emptyServiceColumnShowsTheNoDataView() {
		// A column built by hand with a linkedDataId the test expects to have no items, passed in
		// the same "data" extra the app uses.
		ShowLinkedModel column = new ShowLinkedModel();
		column.setTitle("空服务");
		column.setShowModuleType("17001");
		column.setLinkedDataId(999);
		Bundle extras = new Bundle();
		extras.putSerializable("data", column);
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtras(extras)).setup().get();
		// Final so the lambda can read it; the view becomes visible only after the empty result
		// arrives.
		final View noData = screen.findViewById(R.id.uiNotDataView);
		assertTrue(Wait.until(() -> noData.getVisibility() == View.VISIBLE));
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listView)).getCount());
	}

	/** The column from the left menu; the title bar then shows its title. */
	private Fragment openColumn(String title) {
		// Delegates to the inherited helper, then checks the title bar under mainFragmentView, so
		// a column that opened without updating its title fails here.
		Fragment page = openColumn(home, title);
		assertEquals(title, ((TextView) home.findViewById(R.id.mainFragmentView).findViewById(R.id.homeTitle)).getText().toString());
		return page;
	}

	/** The pictures the wall shows once it holds count cells, in the server's order. */
	private static List<JsonObject> shownPictures(final View wall, List<JsonObject> pictures, final int count) {
		// The failure message gives the cell count seen when the wait gave up.
		assertTrue("cells: " + cells(wall, R.id.tvTitle).size(), Wait.until(() -> cells(wall, R.id.tvTitle).size() == count));
		List<String> shown = new ArrayList<String>();
		for (View v : cells(wall, R.id.tvTitle)) {
			shown.add(((TextView) v).getText().toString());
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		// Walks the server list rather than the shown titles, so the result keeps server order and
		// compares directly with a sublist. A title listed twice on the server matches each of its
		// entries.
		for (JsonObject p : pictures) {
			if (shown.contains(p.get("title").getAsString())) {
				found.add(p);
			}
		}
		return found;
	}

	/** The pictures the switcher's views hold. */
	private static List<Drawable> pictures(ImageSwitcher switcher) {
		List<Drawable> found = new ArrayList<Drawable>();
		for (int i = 0; i < switcher.getChildCount(); i++) {
			Drawable d = ((ImageView) switcher.getChildAt(i)).getDrawable();
			if (d != null) {
				found.add(d);
			}
		}
		return found;
	}

	/** Views with id under root, column by column. */
	private static List<View> cells(View root, int id) {
		// Collects every view under root with that id, so several cells share the same id and all
		// of them are returned.
		return all(root, View.class, v -> v.getId() == id);
	}

	/** The row, once its image view shows the loaded picture. */
	private static View shownImage(ListView list, int row, final int id) {
		// Builds a fresh row view from the adapter; it is final so the wait can keep checking its
		// image.
		final View view = rows(list).getView(row, null, list);
		assertTrue(Wait.until(() -> ((ImageView) view.findViewById(id)).getDrawable() != null));
		return view;
	}

	/** A finger pulls the view's content up past the footer's height and lets go. */
	private static void pullUp(View view) {
		drag(view, 100, 20, 200, 500, 470, 400, 300, 200);
	}

	private static void waitCount(final GridView grid, final int count) {
		assertTrue("items: " + grid.getAdapter().getCount(), Wait.until(() -> grid.getAdapter().getCount() == count));
	}

	private static int indexOf(List<JsonObject> links, String type) {
		for (int i = 0; i < links.size(); i++) {
			if (type.equals(links.get(i).get("showModuleType").getAsString())) {
				return i;
			}
		}
		throw new AssertionError("no link of type " + type);
	}

	/** The pixel height of a served picture (its PNG header). */
	private static int heightOf(JsonObject picture) throws Exception {
		FileInputStream in = new FileInputStream("stubs/data/" + picture.get("imgUrl").getAsString());
		byte[] head = new byte[24];
		in.read(head);
		in.close();
		// Bytes 20 to 23 of a PNG hold the image height as a big-endian integer in its IHDR chunk.
		// For example, the bytes 00 00 01 2C give 300.
		return ((head[20] & 0xff) << 24) | ((head[21] & 0xff) << 16) | ((head[22] & 0xff) << 8) | (head[23] & 0xff);
	}
}
