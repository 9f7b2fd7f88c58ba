package net.dravator.main.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import net.dravator.d0992.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AppJumpInfo;
import net.dravator.temp.bean.JsJsonBack;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;

/**
 * The bridge the app's web pages call as window.jsInterface. Calls arrive on a WebView thread, so
 * the work is posted to the UI thread.
 */
public class JavaScriptInterface {

	/**
	 * Called by WapFragment on every resume while set.
	 */
	public interface VoteListener {
		void userVote();
	}

	private Activity activity;
	private WapFragment wapFragment;
	private BaseLocalWebView webView;

	/**
	 * For the activity's own localWebView.
	 */
	public JavaScriptInterface(Activity activity) {
		// No WapFragment here, so userVote cannot set a reload listener; loadState needs the
		// layout to contain localWebView.
		this(activity, null, (BaseLocalWebView) activity.findViewById(R.id.localWebView));
	}

	/**
	 * For a WapFragment's page; the web view is the one the bridge is added to.
	 */
	public JavaScriptInterface(Activity activity, WapFragment wapFragment, BaseLocalWebView webView) {
		this.activity = activity;
		this.wapFragment = wapFragment;
		this.webView = webView;
	}

	/**
	 * The page reports its load to the web view's listener: true when it failed (the error frame
	 * shows), false to have it loaded again.
	 */
	@JavascriptInterface
	public void loadState(final boolean isError) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.getWebViewLoadProgressLisenter().loadState(isError);
			}
		});
	}

	/**
	 * {"tempType": showModuleType, "data": id}: opens that column's screen, or with no tempType
	 * the detail of the news item with that id.
	 */
	@JavascriptInterface
	public void skipToTemplate(String json) {
		final JsJsonBack back = GsonTools.getObject(json, JsJsonBack.class);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both a null and an empty tempType open the news detail.
				if (TextUtils.isEmpty(back.getTempType())) {
					Intent intent = new Intent(activity, NewsDetailActivity.class);
					intent.putExtra("id", back.getData());
					intent.putExtra("title", "详情");
					intent.putExtra("action", "News/GetNewsDetail");
					activity.startActivity(intent);
				} else {
					ShowLinkedModel model = new ShowLinkedModel();
					model.setShowModuleType(back.getTempType());
					// With a tempType, data must be a whole number; otherwise parseInt throws
					// NumberFormatException on the UI thread.
					model.setLinkedDataId(Integer.parseInt(back.getData()));
					TemplateLogic.skipToTemplate(activity, model, TemplateDef.LaunchActivity);
				}
			}
		});
	}

	/**
	 * {"PackageName", "AndroidUrl"}: starts the installed app, otherwise downloads it.
	 */
	@JavascriptInterface
	public void openApp(String json) {
		final AppJumpInfo info = GsonTools.getObject(json, AppJumpInfo.class);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null when the package is not installed or has no launch activity; the app is
				// then downloaded.
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
				if (intent != null) {
					activity.startActivity(intent);
				} else {
					DownLoadApk.downloadApk(info.getAndroidUrl(), activity);
				}
			}
		});
	}

	/**
	 * A vote needs a user: when nobody is logged in the login screen opens, and the page is loaded
	 * again (with the user's parameters) when it shows after a successful login. Only a
	 * WapFragment's page can be reloaded.
	 */
	@JavascriptInterface
	public void userVote() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!LoginHelper.login(activity, true, true) && wapFragment != null) {
					// The listener removes itself only once a user exists, so a cancelled login
					// leaves it set and it checks again on each resume.
					wapFragment.setVoteListener(new VoteListener() {
						@Override
						public void userVote() {
							if (UIApplication.application.getUserModel() != null) {
								wapFragment.setVoteListener(null);
								wapFragment.loadUrl();
							}
						}
					});
				}
			}
		});
	}
}
