package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.gansu.action.GanConfigUnits;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.UrlUnits;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.BaseLocalWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The web page screens. Robolectric's WebView fetches nothing, so where a device's WebView would
 * report progress, errors or visited pages, the test does it through the view's clients; the page
 * itself is fetched from the stand-in server as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WapDetailActivityTest extends UserPath {

	/** Home → right menu → Weather: the server's weather page with the common parameters, no bar. */
	@Test
	public void weatherFromTheRightMenu() throws Exception {
		FragmentHomeActivity home = openRightMenu();
		home.findViewById(R.id.llWeatherLayout).performClick();
		WapDetailActivity wap = next(home, WapDetailActivity.class);

		assertEquals("天气", ((TextView) wap.findViewById(R.id.homeTitle)).getText().toString());
		assertEquals(View.GONE, wap.findViewById(R.id.rlBottomLayout).getVisibility());
		String url = shadowOf(webView(wap)).getLastLoadedUrl();
		// The order is fixed: the address, then xyaid, then xycid.
		assertTrue(url, url.startsWith(HttpParams.appConfing[2] + "?xyaid=" + HttpParams.appConfing[1] + "&xycid="));
		// xyuid=0 while no user is logged in; xyctime comes last and changes.
		assertTrue(url, url.contains("&xyctype=2&") && url.contains("&xyuid=0&xyctime="));
		// The built address is also served by the server.
		assertTrue(fetch(url).contains("天气"));
	}

	/**
	 * Home → right menu → Weibo (the link from the app config): the bar goes back, forward and
	 * reloads; .apk links go to the download, tel: links are dropped; a failed load shows the error
	 * frame, a tap on it loads the page again (without a network it only tells so).
	 */
	@Test
	public void weiboBarLinksAndErrorFrame() throws Exception {
		FragmentHomeActivity home = openRightMenu();
		// The Weibo link comes from this config, so wait until it is loaded.
		GanConfigUnits.getIns().loadGanSuAppConfig(home);
		assertTrue(Wait.until(10000, new Wait.Condition() {
			@Override
			public boolean holds() {
				return UIMainApplication.mainApplication.getAppConfigChildEntity() != null;
			}
		}));
		String weibo = UIMainApplication.mainApplication.getAppConfigChildEntity().getAppWeiBoUrl();
		home.findViewById(R.id.llWeiboLayout).performClick();
		WapDetailActivity wap = next(home, WapDetailActivity.class);
		BaseLocalWebView web = webView(wap);
		ShadowWebView engine = shadowOf(web);
		View frame = wap.findViewById(R.id.frameLoadLayout);

		assertEquals("微博", ((TextView) wap.findViewById(R.id.homeTitle)).getText().toString());
		assertEquals(View.VISIBLE, wap.findViewById(R.id.rlBottomLayout).getVisibility());
		// The time parameter is cut from both sides, as it moves between building and checking.
		assertEquals(withParams(weibo), withoutTime(engine.getLastLoadedUrl()));
		assertEquals(View.VISIBLE, wap.findViewById(R.id.llLoadingLayout).getVisibility());
		// As the engine would: full progress hides the loading frame, and the history entry gives
		// back and forward something to go to.
		engine.getWebChromeClient().onProgressChanged(web, 100);
		engine.pushEntryToHistory(engine.getLastLoadedUrl());
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		WebViewClient client = engine.getWebViewClient();
		String about = HttpParams.appConfing[12];
		// An ordinary link loads in the view. Pushing it to history lets back return to the Weibo
		// page.
		client.shouldOverrideUrlLoading(web, about);
		engine.pushEntryToHistory(about);
		assertEquals(about, engine.getLastLoadedUrl());
		wap.findViewById(R.id.ibtnBack).performClick();
		assertEquals(withParams(weibo), withoutTime(web.getOriginalUrl()));
		wap.findViewById(R.id.ibtnGo).performClick();
		assertEquals(about, web.getOriginalUrl());
		wap.findViewById(R.id.ibtnRefresh).performClick();
		assertEquals(1, engine.getReloadInvocations());

		String apk = StubServer.BASE + "web/app.apk";
		// An .apk link is handed to a VIEW intent instead of the web view.
		client.shouldOverrideUrlLoading(web, apk);
		Intent download = shadowOf(wap).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(apk, download.getDataString());
		// A tel: link starts nothing and loads nothing.
		client.shouldOverrideUrlLoading(web, "tel:0931123456");
		assertNull(shadowOf(wap).getNextStartedActivity());
		assertEquals(about, engine.getLastLoadedUrl());

		// A load error hides the web view behind the error frame.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", about);
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals(View.VISIBLE, wap.findViewById(R.id.tvClickLoad).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// Makes the reload after the tap complete, so the frame can go away.
		engine.performSuccessfulPageLoadClientCallbacks();
		frame.performClick();
		assertEquals(withParams(weibo), withoutTime(engine.getLastLoadedUrl()));
		assertTrue(Wait.until(2000, gone(frame)));

		// Without a network a tap on the frame only shows the alert and loads nothing.
		UIApplication.application.setHasNetWork(false);
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", weibo);
		frame.performClick();
		assertEquals(View.VISIBLE, wap.findViewById(R.id.alertView).getVisibility());
		assertEquals(View.VISIBLE, wap.findViewById(R.id.tvClickLoad).getVisibility());
	}

	/**
	 * A start image linking the bridge page: the page's calls through "jsInterface" reach the app.
	 * A vote without a user opens the login and, once logged in, the page comes back with the
	 * user's id; an app jump starts the installed app or downloads it; a failed page report shows
	 * the error frame. A page of another site gets no bridge.
	 */
	@Test
	public void startImageLinkAndTheJsBridge() throws Exception {
		String page = StubServer.BASE + "web/jsbridge.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHomeActivity.class)
				.putExtra("wapUrl", page).putExtra("startTitle", "投票");
		// The home screen hands the wapUrl extra on to the web screen; that launch is read from
		// the application.
		Robolectric.buildActivity(FragmentHomeActivity.class, intent).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<WapDetailActivity> controller = Robolectric.buildActivity(WapDetailActivity.class, started).setup();
		WapDetailActivity wap = controller.get();
		assertEquals("投票", ((TextView) wap.findViewById(R.id.homeTitle)).getText().toString());
		String html = fetch(shadowOf(webView(wap)).getLastLoadedUrl());
		assertTrue(html.contains("jsInterface.userVote()") && html.contains("jsInterface.openApp("));
		// The page's calls come through this object.
		final JavaScriptInterface js = (JavaScriptInterface) shadowOf(webView(wap)).getJavascriptInterface("jsInterface");

		fromPage(new Runnable() {
			public void run() {
				// A vote with no user opens the login.
				js.userVote();
			}
		});
		started(wap, LoginActivity.class);
		UserModel user = new UserModel();
		user.setUserId(7);
		UIApplication.application.setUserModel(user);
		// On resume the page is reloaded with the logged-in user's id.
		controller.pause().resume();
		assertTrue(shadowOf(webView(wap)).getLastLoadedUrl().contains("&xyuid=7&"));
		// Logged out again so the later steps run without a user.
		UIApplication.application.setUserModel(null);

		fromPage(new Runnable() {
			public void run() {
				// The package named is this app's own, which is installed, so the jump starts it.
				js.openApp("{\"PackageName\":\"net.dravator.d0992\",\"AndroidUrl\":\"" + StubServer.BASE + "web/app.apk\"}");
			}
		});
		started(wap, LoadActivity.class);
		fromPage(new Runnable() {
			public void run() {
				// An app that is not installed gets its AndroidUrl opened instead.
				js.openApp("{\"PackageName\":\"com.example.absent\",\"AndroidUrl\":\"" + StubServer.BASE + "web/app.apk\"}");
			}
		});
		assertEquals(StubServer.BASE + "web/app.apk", shadowOf(wap).getNextStartedActivity().getDataString());

		fromPage(new Runnable() {
			public void run() {
				// true reports a failed page: the error frame replaces the web view.
				js.loadState(true);
			}
		});
		assertEquals(View.VISIBLE, wap.findViewById(R.id.tvClickLoad).getVisibility());
		assertEquals(View.GONE, webView(wap).getVisibility());

		// a link to another site: that page gets no bridge; a page of the app's server has it again
		WebViewClient client = shadowOf(webView(wap)).getWebViewClient();
		// (each page loaded goes into the web view's history, as the engine does)
		client.shouldOverrideUrlLoading(webView(wap), "http://example.com/news.html");
		shadowOf(webView(wap)).pushEntryToHistory("http://example.com/news.html");
		assertNull(shadowOf(webView(wap)).getJavascriptInterface("jsInterface"));
		client.shouldOverrideUrlLoading(webView(wap), page);
		shadowOf(webView(wap)).pushEntryToHistory(page);
		assertTrue(shadowOf(webView(wap)).getJavascriptInterface("jsInterface") instanceof JavaScriptInterface);
		// nor when the back button brings the other site's page back
		assertTrue(wap.findViewById(R.id.ibtnBack).isShown());
		tap(wap.findViewById(R.id.ibtnBack));
		// Going back does not finish at once, so wait for the URL before checking the bridge.
		assertTrue(Wait.until(() -> "http://example.com/news.html".equals(webView(wap).getUrl())));
		assertNull(shadowOf(webView(wap)).getJavascriptInterface("jsInterface"));
	}

	/** A collected wap news item, opened by class name as CollectionNewsActivity does: comments. */
	@Test
	public void wapNewsByClassNameOpensItsComments() {
		// Not set up: it only gives a context to launch from.
		Activity from = Robolectric.buildActivity(LoadActivity.class).get();
		Bundle bundle = new Bundle();
		bundle.putString("id", "12");
		bundle.putString("linkUrl", HttpParams.appConfing[12]);
		bundle.putBoolean("isNeedComment", true);
		// The screen is found by class name and started through its static launcher.
		Reflection.callLauncher("net.dravator.main.activity.WapNewsActivity", "launcher", from, bundle);
		WapNewsActivity wap = next(from, WapNewsActivity.class);
		assertEquals("详情", ((TextView) wap.findViewById(R.id.homeTitle)).getText().toString());
		assertEquals(withParams(HttpParams.appConfing[12]), withoutTime(shadowOf(webView(wap)).getLastLoadedUrl()));
		wap.findViewById(R.id.btnRight).performClick();
		Intent comments = started(wap, CommentActivity.class);
		assertEquals("12", comments.getStringExtra("newsId"));
	}

	/** The home screen with its right menu opened by the title bar's right button. */
	private static FragmentHomeActivity openRightMenu() {
		FragmentHomeActivity home = homeScreen().get();
		openRightMenu(home);
		// Idle before forgetting launches, so the home screen's own launches are cleared too.
		shadowOf(Looper.getMainLooper()).idle();
		forgetStarted();
		return home;
	}

	/** The address with the common parameters, but for the time (xyctime), which moves on. */
	private static String withParams(String url) {
		// The common parameters are added as the screens add them; only the time is dropped.
		return withoutTime(UrlUnits.getDoHandUrl(url));
	}

	private static String withoutTime(String url) {
		// Only the first "&xyctime=" and its digits go, e.g. "a?xyaid=1&xyctime=99&x=2" becomes
		// "a?xyaid=1&x=2".
		return url.replaceFirst("&xyctime=\\d+", "");
	}

	private static BaseLocalWebView webView(Activity activity) {
		return (BaseLocalWebView) activity.findViewById(R.id.localWebView);
	}

	private static Wait.Condition gone(final View view) {
		return new Wait.Condition() {
			@Override
			public boolean holds() {
				return view.getVisibility() == View.GONE;
			}
		};
	}

	/** Calls as the page's script does: on a thread of the WebView, then the app's main looper runs. */
	private static void fromPage(Runnable call) throws InterruptedException {
		// The calls run on another thread, as script calls do. join waits for them, then idle runs
		// what they posted to the main looper.
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Fails on any status but 200 before reading the body.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		// "\\A" as delimiter reads the whole body as one token; an empty body throws there.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
