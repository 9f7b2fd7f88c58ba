package net.dravator.temp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.activity.SuggessActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesDao;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;
import stubserver.UserActions;

@RunWith(RobolectricTestRunner.class)
public class PushAndNetworkTest extends UserPath {

	/**
	 * The home screen registers with the push service and keeps the client id it hands over; a
	 * pushed article shows as a notification whose tap opens it; with push off in Settings none.
	 */
	@Test
	public void pushedArticleOpensFromItsNotificationUnlessPushIsOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FragmentHomeActivity home = homeScreen().get();
		shadowOf(Looper.getMainLooper()).idle();
		String clientId = PushManager.getInstance().getClientid(app);
		assertEquals(clientId, UIApplication.application.getClientGeTuiId());
		assertEquals(clientId, SharedPreferencesDao.getClientId(app));
		assertEquals(clientId, field(requestFields(), "clientId"));

		PushManager.getInstance().sendMessage("{\"id\":10102,\"content\":\"天水老旧小区改造启动\"}");
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = notifications(app);
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("天水老旧小区改造启动", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		forgetStarted();
		notification.contentIntent.send();
		LoadActivity load = next(app, LoadActivity.class);
		Intent open = started(load, NewsDetailActivity.class);
		assertEquals("10102", open.getStringExtra("id"));
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertTrue(page(detail.findViewById(R.id.localWebView)).contains("天水老旧小区改造启动"));

		// push switched off in Settings: a message posts nothing
		SettingActivity settings = fromRightMenu(home, R.id.llSettingLayout, SettingActivity.class);
		settings.findViewById(R.id.ibtnPush).performClick();
		PushManager.getInstance().sendMessage("{\"id\":10103,\"content\":\"酒泉夜市重新开业\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications(app).size());
	}

	/** A connectivity change flips the network state the pages read before they send. */
	@Test
	public void connectivityChangeFlipsTheNetworkState() {
		Application app = RuntimeEnvironment.getApplication();
		SuggessActivity page = Robolectric.buildActivity(SuggessActivity.class).setup().get();
		int stored = UserActions.suggestions().size();

		connect(null);
		assertEquals(false, UIApplication.application.isHasNetWork());
		assertEquals("0", field(requestFields(), "clientNet"));
		((EditText) page.findViewById(R.id.etContent)).setText("离线时写的意见");
		page.findViewById(R.id.btnRight).performClick();
		assertEquals(app.getString(R.string.network_error), toast());
		assertEquals(stored, UserActions.suggestions().size());

		connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(true, UIApplication.application.isHasNetWork());
		assertEquals("1", field(requestFields(), "clientNet"));
		page.findViewById(R.id.btnRight).performClick();
		assertTrue(Wait.until(10000, () -> UserActions.suggestions().size() == stored + 1));
	}

	/** The system reports the active network (none when null) to the app's receiver. */
	private static void connect(NetworkInfo info) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fields the app sends with a request. */
	private static List<BasicNameValuePair> requestFields() {
		ArrayList<BasicNameValuePair> fields = new ArrayList<BasicNameValuePair>();
		HttpPostHeader.getInstance().doPost(fields, StubServer.BASE + "App/GetVersion");
		return fields;
	}

	private static String field(List<BasicNameValuePair> fields, String name) {
		for (BasicNameValuePair field : fields) {
			if (field.getName().equals(name)) {
				return field.getValue();
			}
		}
		return null;
	}

	private static List<Notification> notifications(Application app) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
