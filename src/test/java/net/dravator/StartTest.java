/*
 * Drives the app under Robolectric against the stub server and checks what the screens show
 * against what that server answers to the same form posts. The first test follows the launcher
 * through the start page to the home screen. It compares the home list and the left menu with the
 * server's data, then opens and closes both menus. The other tests feed HomeAdapter inline JSON to
 * check its view types and a video click, and switch the user level to show and hide VIP columns.
 * Helpers turn adapter rows and JSON blocks into the same "key [titles]" strings so whole lists
 * compare with one assertEquals.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HomeListParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends UserPath {

	@Test
	public void launcherOpensHomeWithServersNewsAndBothMenus() throws Exception {
		// next checks that the LoadActivity started a StartPageActivity and builds that activity
		// from the intent, since Robolectric does not start activities by itself.
		LoadActivity load = launch();
		final StartPageActivity start = next(load, StartPageActivity.class);
		// the server's start image shows at 3 s, the home screen follows 3 s later
		assertTrue(Wait.clockUntil(10000, () -> start.findViewById(R.id.ivStartImg).getVisibility() == View.VISIBLE));
		// awaitStarted moves the looper clock with real time, so the start page's delayed start of
		// the home screen comes due; the intent is then built by hand.
		Intent next = awaitStarted(10000, FragmentHomeActivity.class);
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class, next).setup().get();

		// home rows: the server's blocks (news titles, advert titles), then the "more columns" bar
		final ListView list = (ListView) home.findViewById(R.id.listView);
		// The "more columns" bar is a row too, so more than one row means the server's blocks have
		// arrived.
		assertTrue(Wait.until(() -> homeRows(list).size() > 1));
		List<String> expected = new ArrayList<String>();
		// Each server block becomes "key [titles]" in the same format as homeRows, e.g. key 50001
		// with titles A and B gives "50001 [A, B]".
		for (JsonElement block : post("News/GetHomeNews", "").getAsJsonArray("data")) {
			expected.add(block.getAsJsonObject().get("key").getAsString() + " " + titles(block.getAsJsonObject().getAsJsonArray("data")));
		}
		// The bar row has key 50006 and no data, and homeRows prints missing data as [].
		expected.add("50006 []");
		assertEquals(expected, homeRows(list));
		// Child views after the header views are data rows, so this is the first block's view;
		// texts gathers its shown TextViews in layout order.
		List<String> firstRow = texts(list.getChildAt(list.getHeaderViewsCount()));
		assertEquals(firstTitle(expected.get(0)), firstRow.get(0));

		// left menu: the server's columns without the VIP ones
		final GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter().getCount() > 0));
		List<String> columns = new ArrayList<String>();
		List<String> vip = new ArrayList<String>();
		for (JsonElement e : post("General/GetShowByKey", "key=Jiugongge").getAsJsonArray("data")) {
			JsonObject column = e.getAsJsonObject();
			(column.has("vip") && column.get("vip").getAsInt() == 1 ? vip : columns).add(column.get("title").getAsString());
		}
		// Without any VIP column in the data, the comparison below would not show that the menu
		// filters them out.
		assertFalse(vip.isEmpty());
		List<String> menu = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			menu.add(((ShowLinkedModel) grid.getAdapter().getItem(i)).getTitle());
		}
		assertEquals(columns, menu);

		// the title bar's buttons open the left and the right menu; back closes a menu
		openLeftMenu(home);
		// An always-true condition idles the main looper once, so work posted by the click runs
		// before the checks.
		Wait.until(() -> true);
		assertTrue(home.findViewById(R.id.left_menu_frame).isShown());
		assertEquals(columns.get(0), ((TextView) grid.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
		// With a menu open, back only closes the menu and leaves the activity running.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.menu.isMenuShowing());
		assertFalse(home.isFinishing());
		openRightMenu(home);
		Wait.until(() -> true);
		assertTrue(home.findViewById(R.id.right_menu_frame).isShown());
		assertFalse(home.findViewById(R.id.left_menu_frame).isShown());
		assertEquals(home.getString(R.string.user_login), ((TextView) home.findViewById(R.id.tvUserLogin)).getText().toString());
		// the "more columns" bar at the end of the home list opens the left menu too
		HomeAdapter rows = (HomeAdapter) rows(list);
		// Position count - 1 is the bar; a null convertView makes the adapter inflate a fresh row
		// whose click handler can be tapped.
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.frameMoreColumn).performClick();
		assertTrue(home.findViewById(R.id.left_menu_frame).isShown());
	}

	@Test
	public void homeAdapterShowsVideoBlocksAndPlaysThem() {
		FragmentHomeActivity home = homeScreen().get();
		HomeAdapter adapter = new HomeAdapter(home);
		// Three blocks, one news, one video and one advert, so one row per block puts the video at
		// position 1.
		adapter.addList(HomeListParse.defaultParse("{\"status\":2002,\"data\":["
				+ "{\"key\":50001,\"data\":[{\"id\":1,\"title\":\"新闻一\"}]},"
				+ "{\"key\":50002,\"data\":[{\"id\":2,\"title\":\"视频一\",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}]},"
				+ "{\"key\":50003,\"data\":[{\"id\":3,\"title\":\"广告\"}]}]}"));
		ListView parent = new ListView(home);
		for (int i = 0; i < adapter.getCount(); i++) {
			int type = adapter.getItemViewType(i);
			// A ListView needs each view type to fall in 0 to getViewTypeCount() - 1 in order to
			// recycle rows.
			assertTrue(type >= 0 && type < adapter.getViewTypeCount());
			assertNotNull(adapter.getView(i, null, parent));
		}
		View video = adapter.getView(1, null, parent);
		assertEquals("视频一", ((TextView) video.findViewById(R.id.tvNewsTxtOne)).getText().toString());
		// on WiFi a video block plays its video instead of opening a news page
		UIApplication.application.setNetWorkType(1);
		video.findViewById(R.id.llNewsLayoutOne).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://127.0.0.1/v.mp4", play.getDataString());
	}

	@Test
	public void vipColumnsShowOnlyForLevelTwoUsers() {
		ActivityController<FragmentHomeActivity> controller = homeScreen();
		final GridView grid = (GridView) controller.get().findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter().getCount() > 0));
		int plain = grid.getAdapter().getCount();
		assertFalse(hasVip(grid.getAdapter()));
		UserModel user = new UserModel();
		user.setLevel(2);
		UIApplication.application.setUserModel(user);
		// The menu's VIP filter is applied again on resume, so pause and resume make it read the
		// new level.
		controller.pause().resume();
		assertTrue(hasVip(grid.getAdapter()));
		user.setLevel(1);
		controller.pause().resume();
		// The count returning to the plain count shows the VIP columns were removed again, not
		// only that none is flagged.
		assertEquals(plain, grid.getAdapter().getCount());
		assertFalse(hasVip(grid.getAdapter()));
	}

	/**
	 * Returns at the first item whose vip is 1, and false for an empty adapter.
	 */
	private static boolean hasVip(ListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((ShowLinkedModel) adapter.getItem(i)).getVip() == 1) {
				return true;
			}
		}
		return false;
	}

	/** Each HomeAdapter row as "key [titles]". */
	private static List<String> homeRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Header and footer items are not HomeEntity and are skipped.
			if (adapter.getItem(i) instanceof HomeEntity) {
				HomeEntity entity = (HomeEntity) adapter.getItem(i);
				List<String> titles = new ArrayList<String>();
				// Null data is treated as an empty list, which prints as [].
				for (Object o : entity.getData() == null ? new ArrayList<Object>() : entity.getData()) {
					// An item that is neither a NewsModel nor a ShowLinkedModel throws a
					// ClassCastException here.
					titles.add(o instanceof NewsModel ? ((NewsModel) o).getTitle() : ((ShowLinkedModel) o).getTitle());
				}
				rows.add(entity.getKey() + " " + titles);
			}
		}
		return rows;
	}

	private static List<String> titles(JsonArray items) {
		List<String> titles = new ArrayList<String>();
		for (JsonElement e : items) {
			titles.add(e.getAsJsonObject().get("title").getAsString());
		}
		return titles;
	}

	/**
	 * "50001 [A, B]" becomes "A, B]" after the bracket, and splitting on ", " or "]" gives "A"; a
	 * title that holds ", " would be cut short.
	 */
	private static String firstTitle(String row) {
		return row.substring(row.indexOf('[') + 1).split(", |\\]")[0];
	}

	private static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		// Hidden TextViews are skipped, so the row's texts are only the ones a user sees.
		if (v instanceof TextView && v.isShown()) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	/** What the stand-in server answers to a form post. */
	private static JsonObject post(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + action).openConnection();
		// Writing a body makes HttpURLConnection send a POST to the stub server.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// The \A delimiter makes the whole body a single token; an empty body would make next()
		// throw.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
