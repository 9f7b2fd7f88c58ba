/*
 * Robolectric tests on a fixed 360×640 dp xhdpi screen that open column pages from the home screen
 * and compare the rows shown with the data that the UserPath helpers read for a column id (news,
 * children, items). Each test gets a fresh home activity from homeScreen; afterwards the static
 * Appconfig.homeStyle is set back to NEWSLIST, because two tests change it. Asynchronous loading
 * is awaited by polling conditions with Wait.until, and started or next give the activity each tap
 * opened.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.Appconfig.HomeStyle;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.HomeTravelView;
import net.dravator.temp.view.UITabViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Column pages opened from the home screen's left menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnPagesTest extends UserPath {

	/**
	 * Kept so that tests can recreate the home screen and closeHome can pause it.
	 */
	private ActivityController<FragmentHomeActivity> controller;
	private FragmentHomeActivity home;

	@Before
	public void openHome() {
		controller = homeScreen();
		home = controller.get();
	}

	@After
	public void closeHome() {
		// homeStyle is static and outlives the test, so a style changed by one test would reach
		// the next test's home screen.
		Appconfig.homeStyle = HomeStyle.NEWSLIST;
		controller.pause();
	}

	@Test
	public void newsListPagesToTheEndAndOpensDetail() throws Exception {
		// The column titled 本地 shows the news of column 101.
		BaseFragment page = (BaseFragment) openColumn(home, "本地");
		assertEquals("本地", ((TextView) home.findViewById(R.id.homeTitle)).getText().toString());
		final ListView list = page.getXListView();
		List<String> titles = titles(news(101));
		// The first page holds 15 rows.
		waitRows(list, 15);
		assertEquals(titles.get(0), rowText(list, 0, R.id.tvNewsTxt));

		// A footer tap loads the next page: 15 more rows, 30 in all.
		footer(list).performClick();
		waitRows(list, 30);
		assertEquals(titles.get(29), rowText(list, 29, R.id.tvNewsTxt));
		assertTrue(footerShown(list));

		// page 3 is past the end: the server answers 2004 and the list stops offering more
		footer(list).performClick();
		// The footer hides after the third request, and the count stays at 30.
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return !footerShown(list);
			}
		}));
		assertEquals(30, rows(list).getCount());

		// scrolling down and back rebinds the rows; each bind's title listener goes once laid out
		int listeners = layoutListeners(list);
		// Visits rows 0, 5, …, 25 and, since 30 % 30 is 0, ends back at the top; each step pauses
		// through Wait.until with a condition that never holds.
		for (int row = 0; row <= 30; row += 5) {
			list.setSelection(row % 30);
			Wait.until(100, Wait.never());
		}
		assertTrue(layoutListeners(list) <= listeners);

		// Position 0 is the list header, so position 1 is the first row, which is news index 0.
		list.performItemClick(null, 1, 0);
		assertDetail(id(101, 0));
	}

	@Test
	public void newsListWithTopNewsPager() throws Exception {
		BaseFragment page = (BaseFragment) openColumn(home, "要闻");
		final ListView list = page.getXListView();
		waitRows(list, 15);
		assertEquals(titles(news(102)).get(0), rowText(list, 0, R.id.tvNewsTxt));
		// the list's one header holds the top-news pager, shown once the top news came
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(shownIn(header.findViewById(R.id.viewPager), header));
		// The counter reads "1/N", where N is the number of top news of column 102.
		assertEquals("1/" + top(102).size(), ((TextView) header.findViewById(R.id.tvCurrNum)).getText().toString());
		assertEquals(top(102).get(0), ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(top(102).size(), ((ViewPager) header.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void bigPictureLists() throws Exception {
		BaseFragment page = (BaseFragment) openColumn(home, "图说");
		ListView list = page.getXListView();
		waitRows(list, 15);
		// rows(list) has no header, so index 2 is news index 2 of column 106.
		rows(list).getView(2, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		assertDetail(id(106, 2));

		// a picture list of child columns: the pictures of columns 107 and 108
		list = ((BaseFragment) openColumn(home, "图集")).getXListView();
		// This column's first row is the first picture of column 107.
		waitRows(list, 15);
		rows(list).getView(0, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		assertDetail(id(107, 0));
	}

	@Test
	public void bigPictureWithTitleList() throws Exception {
		final ListView list = ((BaseFragment) openColumn(home, "旅游")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(news(105)).get(3), rowText(list, 3, R.id.tvLvyouName));
		footer(list).performClick();
		// The second page adds only 3 rows, 18 in all, after which the footer hides.
		waitRows(list, 18);
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return !footerShown(list);
			}
		}));
		// Row 17 is the last row.
		rows(list).getView(17, null, list).findViewById(R.id.ibtnLvyou).performClick();
		assertDetail(id(105, 17));
	}

	@Test
	public void newsListUnderAdvertImage() throws Exception {
		ListView list = ((BaseFragment) openColumn(home, "景区")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(news(109)).get(0), rowText(list, 0, R.id.tvNewsTxt));
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(shownIn(header.findViewById(R.id.ivAdvertView), header));
		list.performItemClick(null, 2, 0);
		// Past the header, position 2 is the second row, news index 1.
		assertDetail(id(109, 1));
	}

	@Test
	public void themePhotoList() throws Exception {
		ListView list = ((BaseFragment) openColumn(home, "主题摄影")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(news(108)).get(0), rowText(list, 0, R.id.tvLvyouName));
		rows(list).getView(4, null, list).findViewById(R.id.ibtnLvyou).performClick();
		assertDetail(id(108, 4));
	}

	@Test
	public void subjectList() throws Exception {
		final ListView list = ((BaseFragment) openColumn(home, "专题")).getXListView();
		List<JsonObject> atlases = items("atlases", 203);
		// Subject lists show 14 rows on the first page.
		waitRows(list, 14);
		assertEquals(atlases.get(0).get("title").getAsString(), rowText(list, 0, R.id.tvLvyouName));
		footer(list).performClick();
		// After one footer tap all atlases are shown.
		waitRows(list, atlases.size());
		rows(list).getView(15, null, list).findViewById(R.id.ibtnLvyou).performClick();
		Intent next = started(home, ShootDetailActivity.class);
		// A subject opens ShootDetailActivity with the atlas id, not NewsDetailActivity.
		assertEquals(atlases.get(15).get("id").getAsString(), next.getStringExtra("id"));
	}

	@Test
	public void tabbedColumnShowsATabPerChildColumn() throws Exception {
		Fragment page = openColumn(home, "新闻");
		ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.tabTVNavigation);
		// One tab per child column of 201, in order.
		assertEquals(titles(children(201)), waitTabs(tabs, titles(children(201)).size()));
		// Tapping the third tab moves the pager to item 2.
		tab(tabs, 2).performClick();
		ViewPager pager = tabPager(page);
		assertEquals(2, pager.getCurrentItem());
		ListView list = pageList(pager, 2);
		waitRows(list, 15);
		assertEquals(titles(news(105)).get(0), rowText(list, 0, R.id.tvLvyouName));
		// Page 0 keeps its own list, from column 103, next to the selected page.
		assertEquals(titles(news(103)).get(0), rowText(pageList(pager, 0), 0, R.id.tvNewsTxt));
	}

	@Test
	public void carouselHomeOpensColumnsAsScreens() throws Exception {
		// Set before the home column is opened; closeHome resets it.
		Appconfig.homeStyle = HomeStyle.ADVCAROUSEL;
		Fragment page = openColumn(home, "首页");
		assertTrue(page instanceof HomeAdvCarouselFragment);
		ListView list = (ListView) page.getView().findViewById(R.id.mListView);
		// The carousel sits in the list's header at adapter position 0.
		final HomeTravelView carousel = (HomeTravelView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_head_travel);
		// The number of adverts equals the number of children of IndexFlash.
		final int adverts = titles(children("IndexFlash")).size();
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return carousel.getAlAdvertinfos().size() == adverts;
			}
		}));
		assertEquals(titles(news(102)).get(0), rowText(list, 0, R.id.tvNewsTxtOne));

		// a column of one page opens in FragmentActivity (the page is set first: the carousel
		// moves on by itself every 4 s)
		carousel.getViewPager().setCurrentItem(0);
		assertEquals("丝路旅游季", ((TextView) carousel.findViewById(R.id.txtAdvertTitle)).getText().toString());
		tap(carousel.getViewPager());
		// next returns the FragmentActivity that the tap started.
		FragmentActivity single = next(home, FragmentActivity.class);
		assertEquals("丝路旅游季", ((TextView) single.findViewById(R.id.homeTitle)).getText().toString());
		// The page's fragment sits in the left_menu_frame container of that activity.
		ListView rows = ((BaseFragment) single.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame)).getXListView();
		waitRows(rows, 15);
		assertEquals(titles(news(105)).get(0), rowText(rows, 0, R.id.tvLvyouName));

		// an outside link opens as a web page
		carousel.getViewPager().setCurrentItem(2);
		tap(carousel.getViewPager());
		Intent web = started(home, WapDetailActivity.class);
		// The web page's address is built from StubServer.BASE.
		assertEquals(StubServer.BASE + "web/city.html", web.getStringExtra("linkUrl"));

		// a column with tabs opens in NewsPageActivity
		carousel.getViewPager().setCurrentItem(3);
		tap(carousel.getViewPager());
		NewsPageActivity tabbed = next(home, NewsPageActivity.class);
		assertEquals("新闻聚焦", ((TextView) tabbed.findViewById(R.id.homeTitle)).getText().toString());
		assertEquals(titles(children(201)), waitTabs((ViewGroup) tabbed.findViewById(R.id.tabTVNavigation), titles(children(201)).size()));
		ListView first = pageList((ViewPager) tabbed.findViewById(R.id.viewPager), 0);
		waitRows(first, 15);
		assertEquals(titles(news(103)).get(0), rowText(first, 0, R.id.tvNewsTxt));
	}

	@Test
	public void combinationHomeShowsTheHomeTabs() throws Exception {
		// In this style the home column is a tabbed page over the children of column 200.
		Appconfig.homeStyle = HomeStyle.COMBINATION;
		Fragment page = openColumn(home, "首页");
		assertTrue(page instanceof NewsPageFragment);
		ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.tabTVNavigation);
		assertEquals(titles(children(200)), waitTabs(tabs, titles(children(200)).size()));
		ListView list = pageList(tabPager(page), 0);
		waitRows(list, 15);
		assertEquals(titles(news(102)).get(0), rowText(list, 0, R.id.tvNewsTxt));

		// the next tab page shows its own pages, not the home's
		Fragment news = openColumn(home, "新闻");
		assertEquals(titles(children(201)), waitTabs((ViewGroup) news.getView().findViewById(R.id.tabTVNavigation), titles(children(201)).size()));
		ListView first = pageList(tabPager(news), 0);
		waitRows(first, 15);
		assertEquals(titles(news(103)).get(0), rowText(first, 0, R.id.tvNewsTxt));
	}

	@Test
	public void columnWithoutNewsShowsTheNoDataView() {
		// A column built by hand, type 10002 linked to id 999, is passed as the "data" extra
		// straight to FragmentActivity.
		ShowLinkedModel column = new ShowLinkedModel();
		column.setTitle("空栏目");
		column.setShowModuleType("10002");
		column.setLinkedDataId(999);
		Bundle extras = new Bundle();
		extras.putSerializable("data", column);
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtras(extras)).setup().get();
		final View noData = screen.findViewById(R.id.uiNotDataView);
		// The no-data view only shows once loading has finished.
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return noData.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listView)).getCount());
	}

	/**
	 * The system re-creates a screen (the device turned) with its pages, which keep their columns:
	 * the tabbed screen's pages show their own news again, and the home screen comes back from the
	 * columns whose pages are rebuilt there.
	 */
	@Test
	public void pagesKeepTheirColumnsWhenTheScreenIsRecreated() throws Exception {
		// A tabbed column of type 15001 over column 201, opened directly in NewsPageActivity.
		ShowLinkedModel column = new ShowLinkedModel();
		column.setTitle("新闻聚焦");
		column.setShowModuleType("15001");
		column.setLinkedDataId(201);
		ActivityController<NewsPageActivity> tabbed = Robolectric.buildActivity(NewsPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsPageActivity.class).putExtra("data", column)).setup();
		List<JsonObject> pages = children(201);
		// Round 0 checks the fresh screen, and round 1 checks it again after recreate.
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				tabbed.recreate();
			}
			final ViewPager pager = (ViewPager) tabbed.get().findViewById(R.id.viewPager);
			// Waits until the pager has one page per child column.
			assertTrue(Wait.until(() -> pager.getAdapter().getCount() == pages.size()));
			for (int i = 0; i < pages.size(); i++) {
				pager.setCurrentItem(i);
				// FragmentPagerAdapter tags its fragments "android:switcher:<pager
				// id>:<position>", so the page fragments restored after recreate are found by that
				// tag.
				String tag = "android:switcher:" + R.id.viewPager + ":" + i;
				ListView list = ((BaseFragment) tabbed.get().getSupportFragmentManager().findFragmentByTag(tag)).getXListView();
				waitRows(list, 15);
				// Each page's first row must come from the column that page is linked to.
				assertEquals(titles(news(pages.get(i).get("linkedDataId").getAsInt())).get(0), ((NewsModel) rows(list).getItem(0)).getTitle());
			}
		}
		tabbed.pause();

		// For each of the four columns: open it, recreate the home screen, wait, and expect the
		// main view's current fragment to be a HomeFragment.
		for (String title : new String[] { "生活服务", "生活分类", "我的爆料", "爆料社区" }) {
			openColumn(controller.get(), title);
			controller.recreate();
			Wait.until(500, Wait.never());
			assertTrue(((UIMainFragmentView) controller.get().findViewById(R.id.mainFragmentView)).getCurrentFragment() instanceof HomeFragment);
		}
	}

	private void assertDetail(String id) {
		// The id extra of the NewsDetailActivity that the tap started.
		assertEquals(id, started(home, NewsDetailActivity.class).getStringExtra("id"));
	}

	/** The global layout listeners of the view's window. */
	private static int layoutListeners(View view) {
		// The field is read by reflection because it is not public; it stays null until a listener
		// is first added, which counts as 0.
		Object listeners = ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnGlobalLayoutListeners");
		return listeners == null ? 0 : (Integer) ReflectionHelpers.callInstanceMethod(listeners, "size");
	}

	/** Whether view and every parent up to root are visible. */
	private static boolean shownIn(View view, View root) {
		// Stops on reaching root without checking root's own visibility.
		for (View v = view; v != root; v = (View) v.getParent()) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** The tab texts of a TabPageIndicatorView once count tabs are there. */
	private static List<String> waitTabs(final ViewGroup indicator, final int count) {
		final List<String> texts = new ArrayList<String>();
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				// Cleared on each poll so that a partly built tab strip does not pile up texts.
				texts.clear();
				for (TextView tab : all(indicator, TextView.class)) {
					texts.add(tab.getText().toString());
				}
				return texts.size() == count;
			}
		}));
		return texts;
	}

	private static TextView tab(ViewGroup indicator, int index) {
		// The same TextView order that waitTabs reads.
		return all(indicator, TextView.class).get(index);
	}

	/** The pager of a tab page. */
	private static ViewPager tabPager(Fragment page) {
		// The first UITabViewPager found in the page's view tree.
		return all(page.getView(), UITabViewPager.class).get(0);
	}

	/** The list of the pager's page index, once the pager has laid the page out. */
	private static ListView pageList(ViewPager pager, int index) {
		final BaseFragment fragment = (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		// Polls with Wait.clockUntil, with a limit of 10000, until the page fragment has its list.
		assertTrue(Wait.clockUntil(10000, new Wait.Condition() {
			public boolean holds() {
				return fragment.getXListView() != null;
			}
		}));
		return fragment.getXListView();
	}

	/** Titles of the top news of column mid. */
	private static List<String> top(int mid) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JsonObject n : news(mid)) {
			// A news item counts as top news when it has a "top" key; order is kept.
			if (n.has("top")) {
				titles.add(n.get("title").getAsString());
			}
		}
		return titles;
	}

	private static String id(int mid, int index) throws Exception {
		// The id of the news item at index in column mid, as a string.
		return news(mid).get(index).get("id").getAsString();
	}
}
