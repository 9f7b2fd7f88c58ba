package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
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
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.HomeTravelView;
import net.dravator.temp.view.UITabViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Column pages opened from the home screen's left menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnPagesTest {

	private ActivityController<FragmentHomeActivity> controller;
	private FragmentHomeActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void openHome() {
		controller = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		home = controller.get();
	}

	@After
	public void closeHome() {
		Appconfig.homeStyle = HomeStyle.NEWSLIST;
		controller.pause();
	}

	@Test
	public void newsListPagesToTheEndAndOpensDetail() throws Exception {
		BaseFragment page = (BaseFragment) openColumn("本地");
		assertEquals("本地", ((TextView) home.findViewById(R.id.homeTitle)).getText().toString());
		final ListView list = page.getXListView();
		List<String> titles = titles(101);
		waitRows(list, 15);
		assertEquals(titles.get(0), rowText(list, 0, R.id.tvNewsTxt));

		footer(list).performClick();
		waitRows(list, 30);
		assertEquals(titles.get(29), rowText(list, 29, R.id.tvNewsTxt));
		assertTrue(footerShown(list));

		// page 3 is past the end: the server answers 2004 and the list stops offering more
		footer(list).performClick();
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return !footerShown(list);
			}
		}));
		assertEquals(30, rows(list).getCount());

		list.performItemClick(null, 1, 0);
		assertDetail(id(101, 0));
	}

	@Test
	public void newsListWithTopNewsPager() throws Exception {
		BaseFragment page = (BaseFragment) openColumn("要闻");
		final ListView list = page.getXListView();
		waitRows(list, 15);
		assertEquals(titles(102).get(0), rowText(list, 0, R.id.tvNewsTxt));
		// the list's one header holds the top-news pager, shown once the top news came
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(shownIn(header.findViewById(R.id.viewPager), header));
		assertEquals("1/" + top(102).size(), ((TextView) header.findViewById(R.id.tvCurrNum)).getText().toString());
		assertEquals(top(102).get(0), ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(top(102).size(), ((ViewPager) header.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void bigPictureLists() throws Exception {
		BaseFragment page = (BaseFragment) openColumn("图说");
		ListView list = page.getXListView();
		waitRows(list, 15);
		rows(list).getView(2, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		assertDetail(id(106, 2));

		// a picture list of child columns: the pictures of columns 107 and 108
		list = ((BaseFragment) openColumn("图集")).getXListView();
		waitRows(list, 15);
		rows(list).getView(0, null, list).findViewById(R.id.ibtnClickActivity).performClick();
		assertDetail(id(107, 0));
	}

	@Test
	public void bigPictureWithTitleList() throws Exception {
		final ListView list = ((BaseFragment) openColumn("旅游")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(105).get(3), rowText(list, 3, R.id.tvLvyouName));
		footer(list).performClick();
		waitRows(list, 18);
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return !footerShown(list);
			}
		}));
		rows(list).getView(17, null, list).findViewById(R.id.ibtnLvyou).performClick();
		assertDetail(id(105, 17));
	}

	@Test
	public void newsListUnderAdvertImage() throws Exception {
		ListView list = ((BaseFragment) openColumn("景区")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(109).get(0), rowText(list, 0, R.id.tvNewsTxt));
		View header = list.getAdapter().getView(0, null, list);
		assertTrue(shownIn(header.findViewById(R.id.ivAdvertView), header));
		list.performItemClick(null, 2, 0);
		assertDetail(id(109, 1));
	}

	@Test
	public void themePhotoList() throws Exception {
		ListView list = ((BaseFragment) openColumn("主题摄影")).getXListView();
		waitRows(list, 15);
		assertEquals(titles(108).get(0), rowText(list, 0, R.id.tvLvyouName));
		rows(list).getView(4, null, list).findViewById(R.id.ibtnLvyou).performClick();
		assertDetail(id(108, 4));
	}

	@Test
	public void subjectList() throws Exception {
		final ListView list = ((BaseFragment) openColumn("专题")).getXListView();
		List<JsonObject> atlases = items("atlases", 203);
		waitRows(list, 14);
		assertEquals(atlases.get(0).get("title").getAsString(), rowText(list, 0, R.id.tvLvyouName));
		footer(list).performClick();
		waitRows(list, atlases.size());
		rows(list).getView(15, null, list).findViewById(R.id.ibtnLvyou).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShootDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(atlases.get(15).get("id").getAsString(), next.getStringExtra("id"));
	}

	@Test
	public void tabbedColumnShowsATabPerChildColumn() throws Exception {
		Fragment page = openColumn("新闻");
		ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.tabTVNavigation);
		assertEquals(children(201), waitTabs(tabs, children(201).size()));
		tab(tabs, 2).performClick();
		ViewPager pager = tabPager(page);
		assertEquals(2, pager.getCurrentItem());
		ListView list = pageList(pager, 2);
		waitRows(list, 15);
		assertEquals(titles(105).get(0), rowText(list, 0, R.id.tvLvyouName));
		assertEquals(titles(103).get(0), rowText(pageList(pager, 0), 0, R.id.tvNewsTxt));
	}

	@Test
	public void carouselHomeOpensColumnsAsScreens() throws Exception {
		Appconfig.homeStyle = HomeStyle.ADVCAROUSEL;
		Fragment page = openColumn("首页");
		assertTrue(page instanceof HomeAdvCarouselFragment);
		ListView list = (ListView) page.getView().findViewById(R.id.mListView);
		final HomeTravelView carousel = (HomeTravelView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_head_travel);
		final int adverts = children("IndexFlash").size();
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return carousel.getAlAdvertinfos().size() == adverts;
			}
		}));
		assertEquals(titles(102).get(0), rowText(list, 0, R.id.tvNewsTxtOne));

		// a column of one page opens in FragmentActivity (the page is set first: the carousel
		// moves on by itself every 4 s)
		carousel.getViewPager().setCurrentItem(0);
		assertEquals("丝路旅游季", ((TextView) carousel.findViewById(R.id.txtAdvertTitle)).getText().toString());
		tap(carousel.getViewPager());
		FragmentActivity single = build(FragmentActivity.class);
		assertEquals("丝路旅游季", ((TextView) single.findViewById(R.id.homeTitle)).getText().toString());
		ListView rows = ((BaseFragment) single.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame)).getXListView();
		waitRows(rows, 15);
		assertEquals(titles(105).get(0), rowText(rows, 0, R.id.tvLvyouName));

		// an outside link opens as a web page
		carousel.getViewPager().setCurrentItem(2);
		tap(carousel.getViewPager());
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WapDetailActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(StubServer.BASE + "web/city.html", web.getStringExtra("linkUrl"));

		// a column with tabs opens in NewsPageActivity
		carousel.getViewPager().setCurrentItem(3);
		tap(carousel.getViewPager());
		NewsPageActivity tabbed = build(NewsPageActivity.class);
		assertEquals("新闻聚焦", ((TextView) tabbed.findViewById(R.id.homeTitle)).getText().toString());
		assertEquals(children(201), waitTabs((ViewGroup) tabbed.findViewById(R.id.tabTVNavigation), children(201).size()));
		ListView first = pageList((ViewPager) tabbed.findViewById(R.id.viewPager), 0);
		waitRows(first, 15);
		assertEquals(titles(103).get(0), rowText(first, 0, R.id.tvNewsTxt));
	}

	@Test
	public void combinationHomeShowsTheHomeTabs() throws Exception {
		Appconfig.homeStyle = HomeStyle.COMBINATION;
		Fragment page = openColumn("首页");
		assertTrue(page instanceof NewsPageFragment);
		ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.tabTVNavigation);
		assertEquals(children(200), waitTabs(tabs, children(200).size()));
		ListView list = pageList(tabPager(page), 0);
		waitRows(list, 15);
		assertEquals(titles(102).get(0), rowText(list, 0, R.id.tvNewsTxt));

		// the next tab page shows its own pages, not the home's
		Fragment news = openColumn("新闻");
		assertEquals(children(201), waitTabs((ViewGroup) news.getView().findViewById(R.id.tabTVNavigation), children(201).size()));
		ListView first = pageList(tabPager(news), 0);
		waitRows(first, 15);
		assertEquals(titles(103).get(0), rowText(first, 0, R.id.tvNewsTxt));
	}

	@Test
	public void columnWithoutNewsShowsTheNoDataView() {
		ShowLinkedModel column = new ShowLinkedModel();
		column.setTitle("空栏目");
		column.setShowModuleType("10002");
		column.setLinkedDataId(999);
		Bundle extras = new Bundle();
		extras.putSerializable("data", column);
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtras(extras)).setup().get();
		final View noData = screen.findViewById(R.id.uiNotDataView);
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return noData.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listView)).getCount());
	}

	private static void assertDetail(String id) {
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("id"));
	}

	/** Builds the activity the app started last, as the system would. */
	private static <T extends Activity> T build(Class<T> cls) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Whether view and every parent up to root are visible. */
	private static boolean shownIn(View view, View root) {
		for (View v = view; v != root; v = (View) v.getParent()) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** A finger down and up on the same spot. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 21, 20, 0));
	}

	/** The tab texts of a TabPageIndicatorView once count tabs are there. */
	private static List<String> waitTabs(final ViewGroup indicator, final int count) {
		final List<String> texts = new ArrayList<String>();
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				texts.clear();
				collectTexts(indicator, texts);
				return texts.size() == count;
			}
		}));
		return texts;
	}

	private static TextView tab(ViewGroup indicator, int index) {
		List<View> found = new ArrayList<View>();
		collect(indicator, TextView.class, found);
		return (TextView) found.get(index);
	}

	private static void collectTexts(View v, List<String> out) {
		List<View> tabs = new ArrayList<View>();
		collect(v, TextView.class, tabs);
		for (View t : tabs) {
			out.add(((TextView) t).getText().toString());
		}
	}

	/** The pager of a tab page. */
	private static ViewPager tabPager(Fragment page) {
		List<View> found = new ArrayList<View>();
		collect(page.getView(), UITabViewPager.class, found);
		return (ViewPager) found.get(0);
	}

	/** The views of a class under v. */
	private static void collect(View v, Class<?> cls, List<View> out) {
		if (cls.isInstance(v)) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), cls, out);
			}
		}
	}

	/** The list of the pager's page index, once the pager has laid the page out. */
	private static ListView pageList(ViewPager pager, int index) {
		final BaseFragment fragment = (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		assertTrue(Wait.clockUntil(10000, new Wait.Condition() {
			public boolean holds() {
				return fragment.getXListView() != null;
			}
		}));
		return fragment.getXListView();
	}

	/** Titles of the columns under a parent in the server's data. */
	private static List<String> children(Object parent) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JsonElement e : JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/data/shows.json"), "UTF-8")).getAsJsonArray()) {
			if (String.valueOf(parent).equals(e.getAsJsonObject().get("parent").getAsString())) {
				titles.add(e.getAsJsonObject().get("title").getAsString());
			}
		}
		return titles;
	}

	/** Titles of the top news of column mid. */
	private static List<String> top(int mid) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JsonObject n : news(mid)) {
			if (n.has("top")) {
				titles.add(n.get("title").getAsString());
			}
		}
		return titles;
	}

	/** The user opens the left menu with the title bar's left button and taps the column. */
	private Fragment openColumn(String title) {
		View main = home.findViewById(R.id.mainFragmentView);
		main.findViewById(R.id.btnBack).performClick();
		final GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(new Wait.Condition() {
			public boolean holds() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		}));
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

	private static Wait.Condition never() {
		return new Wait.Condition() {
			public boolean holds() {
				return false;
			}
		};
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void waitRows(final ListView list, final int count) {
		assertTrue("rows: " + (rows(list) == null ? 0 : rows(list).getCount()), Wait.until(new Wait.Condition() {
			public boolean holds() {
				return rows(list) != null && rows(list).getCount() == count;
			}
		}));
	}

	/** The text a row shows in its view id. */
	private static String rowText(ListView list, int row, int id) {
		View view = rows(list).getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's "load more" row (the last of the list). */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static boolean footerShown(ListView list) {
		return ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	/** The server's news of column mid, in its order. */
	private static List<String> titles(int mid) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JsonObject n : news(mid)) {
			titles.add(n.get("title").getAsString());
		}
		return titles;
	}

	private static String id(int mid, int index) throws Exception {
		return news(mid).get(index).get("id").getAsString();
	}

	private static List<JsonObject> news(int mid) throws Exception {
		return items("news", mid);
	}

	/** The items of stubs/data/NAME.json with this mid, in their order. */
	private static List<JsonObject> items(String name, int mid) throws Exception {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/data/" + name + ".json"), "UTF-8")).getAsJsonArray()) {
			if (e.getAsJsonObject().get("mid").getAsInt() == mid) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}
}
