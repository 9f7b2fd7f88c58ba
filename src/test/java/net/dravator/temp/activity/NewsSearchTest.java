/*
 * Runs the news search screen as a user would, opened from the home screen's right menu: it types
 * keys, taps search, loads more pages, opens a result and manages the search history. The private
 * helpers read state back from the views: result titles and history keys come from building each
 * adapter row, and visibility checks decide which panel is showing. Most checks poll with
 * Wait.until because results arrive through the stub server. One test overrides a stub server
 * route and restarts the server in finally to drop the override.
 */
package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.db.impl.NewsHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Search as a user runs it: opened from the right menu, paged results, the detail, the history.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest extends UserPath {

	/**
	 * Every result title for this key must contain it, and it must be the newest history entry
	 * after the first search.
	 */
	private static final String KEY = "张掖";

	@Test
	public void searchPagesOpensAndKeepsHistory() throws Exception {
		NewsSearchActivity search = openSearch();
		assertTrue(Wait.until(() -> shown(search, R.id.tvNullSearch)));

		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索关键字", toast());

		search(search, KEY);
		// The first page holds 15 rows; a tap on the footer must bring the count above 15.
		assertTrue(Wait.until(() -> titles(search).size() == 15));
		assertTrue(shown(search, R.id.fllist) && !shown(search, R.id.scrollLayout));
		loadMore(search);
		assertTrue(Wait.until(() -> titles(search).size() > 15));
		for (String title : titles(search)) {
			assertTrue(title, title.contains(KEY));
		}

		ListView list = search.findViewById(R.id.listView);
		// The item at adapter position 1 is clicked at that same position, so the started detail
		// intent must carry that item's id as a string.
		NewsModel first = (NewsModel) list.getAdapter().getItem(1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = started(search, NewsDetailActivity.class);
		assertEquals(String.valueOf(first.getId()), intent.getStringExtra("id"));
		Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().finish();

		search.findViewById(R.id.ivClearIcon).performClick();
		assertTrue(shown(search, R.id.scrollLayout) && shown(search, R.id.btnClearHistory));
		// Clearing the search box brings back the history panel, with the key just searched at the
		// top.
		assertEquals(KEY, history(search).get(0));

		search(search, "没有这个词");
		assertTrue(Wait.until(() -> shown(search, R.id.ivEmpty)));
		assertEquals(0, titles(search).size());

		search.findViewById(R.id.ivClearIcon).performClick();
		// A key with no results is still saved, so the history now holds two keys.
		assertTrue(Wait.until(() -> history(search).size() == 2));
		search.findViewById(R.id.btnClearHistory).performClick();
		assertTrue(Wait.until(() -> shown(search, R.id.tvNullSearch)));
		assertTrue(!shown(search, R.id.historyListView) && !shown(search, R.id.btnClearHistory));
		// The history table is read directly, to show that clearing deleted the stored keys and
		// did not just hide the list.
		assertEquals(0, new NewsHistoryDao(search).findAll().size());
	}

	/** The history keeps the last five keys, newest first; a repeated key moves up, and a tap searches it. */
	@Test
	public void historyKeepsTheLastFiveKeys() throws Exception {
		NewsSearchActivity search = openSearch();
		// There are seven searches and six distinct keys; 天水 repeats and moves back to the top.
		// Keeping five, newest first, gives 天水, 武威, 平凉, 定西, 白银, and 兰州 drops out.
		String[] keys = { "兰州", "天水", "白银", "定西", "平凉", "武威", "天水" };
		for (String key : keys) {
			search(search, key);
			assertTrue(Wait.until(() -> titles(search).size() > 0));
			search.findViewById(R.id.ivClearIcon).performClick();
			assertTrue(Wait.until(() -> !history(search).isEmpty() && key.equals(history(search).get(0))));
		}
		assertEquals(Arrays.asList("天水", "武威", "平凉", "定西", "白银"), history(search));

		// Reopened, the screen reads the same history back; a tap on a key searches it again.
		search.finish();
		NewsSearchActivity again = openSearch();
		assertTrue(Wait.until(() -> history(again).size() == 5));
		ListView historyList = again.findViewById(R.id.historyListView);
		// Row 3 of the reopened history is 定西, so the tap must put that key in the box and search
		// it.
		historyList.performItemClick(historyList.getAdapter().getView(3, null, historyList), 3, 3);
		assertEquals("定西", ((EditText) again.findViewById(R.id.etSearch)).getText().toString());
		assertTrue(Wait.until(() -> titles(again).size() > 0));
		for (String title : titles(again)) {
			assertTrue(title, title.contains("定西"));
		}
	}

	/** An answer of an empty list (not "no data") also shows the empty state. */
	@Test
	public void anEmptyListShowsTheEmptyState() throws Exception {
		// For the duration of the test, the news list route answers status 2002 with an empty
		// list.
		StubServer.register("News/getnewslist", p -> StubServer.reply(2002, new ArrayList<Object>()));
		try {
			NewsSearchActivity search = openSearch();
			search(search, KEY);
			assertTrue(Wait.until(() -> shown(search, R.id.ivEmpty)));
			assertEquals(0, titles(search).size());
		} finally {
			// The stop and start run even if the test fails, so later tests get the stub server
			// without this route override.
			StubServer.stop();
			StubServer.start();
		}
	}

	/** Home → right menu → 搜索. */
	private static NewsSearchActivity openSearch() {
		return fromRightMenu(homeScreen().get(), R.id.llSearchLayout, NewsSearchActivity.class);
	}

	private static void search(NewsSearchActivity search, String key) {
		((EditText) search.findViewById(R.id.etSearch)).setText(key);
		search.findViewById(R.id.btnSearch).performClick();
	}

	/** The footer row of the result list: a tap loads the next page. */
	private static void loadMore(NewsSearchActivity search) {
		footer(search.findViewById(R.id.listView)).performClick();
	}

	/** The titles the result rows show. */
	private static List<String> titles(NewsSearchActivity search) {
		ListView list = search.findViewById(R.id.listView);
		return texts(rows(list), list, R.id.tvNewsTxt);
	}

	/** The keys the history rows show, top first. */
	private static List<String> history(NewsSearchActivity search) {
		ListView list = search.findViewById(R.id.historyListView);
		// A hidden history list counts as empty even if its adapter still holds rows, which is
		// what the emptiness checks rely on.
		return shown(search, R.id.historyListView) ? texts(list.getAdapter(), list, R.id.tvHistoryKey)
				: new ArrayList<String>();
	}

	/**
	 * Each row is built fresh with no recycled view, so the texts match the adapter's data whether
	 * or not the rows are on screen.
	 */
	private static List<String> texts(ListAdapter adapter, ViewGroup parent, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, parent).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static boolean shown(NewsSearchActivity search, int id) {
		return search.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
