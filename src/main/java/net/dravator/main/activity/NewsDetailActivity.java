/*
 * Shows one news item in a local web view and lets the reader comment on it, collect it, share it
 * and change its font size. onCreate calls initWidget, which reads the launch extras and wires
 * listeners for three actions (detail, collection and comment), then starts the detail load. The
 * detail result either loads an external page URL or renders HTML, and then starts a collection
 * lookup whose answer sets the collection icon. One frame overlay switches between a spinner while
 * loading and a tap-to-retry prompt after a failure.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.main.common.HttpParams;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.help.NewsDetailFontUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnBack;
	private Button btnRight;
	private TextView tvTitle;
	private ImageButton ibtnInput;
	private ImageButton ibtnCollection;
	private ImageButton ibtnFont;
	private ImageButton ibtnShare;
	private RelativeLayout rlCommentBarLayout;

	private FrameLayout frameLoadLayout;
	private LinearLayout llLoadingLayout;
	private TextView tvClickLoad;

	private UIAlertView alertView;

	private String title;
	private String id;
	private String newsType;
	private String action;
	private NewsDetailAction newsDetailAction = null;
	private CommentAction commentAction;
	private CollectionNewsAction collectionNewsAction;
	private boolean hasCollection = false;
	private NewsDetailModel newsDetailModel = null;
	private NewsTemplateManager newsTemplateManager;

	private UICommentInputView uiCommentView;
	private BaseLocalWebView localWebView;
	private NewsDetailFontUtil newsDetailFontUtil;

	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_detail_activity);
		super.onCreate(savedInstanceState);
		initWidget();
	}

	/**
	 * Set from the "push" extra; when true, skipToPush opens StartPageActivity before finishing if
	 * the application reports that no app is open.
	 */
	private boolean push = false;

	/**
	 * Passes only the "id" extra, so getString returns null for title, newsType and action, and
	 * push is false; context must be an Activity for the transition cast.
	 */
	public static void pushInLauncher(Context context, String id) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	public void initWidget() {
		Bundle bundle = getIntent().getExtras();
		// The "" and false fallbacks apply only when there are no extras at all; a key missing
		// from existing extras still yields null.
		title = bundle == null ? "" : bundle.getString("title");
		push = bundle == null ? false : bundle.getBoolean("push");
		id = bundle == null ? "" : bundle.getString("id");
		newsType = bundle == null ? "" : bundle.getString("newsType");
		action = bundle == null ? "" : bundle.getString("action");

		rlCommentBarLayout = (RelativeLayout) findViewById(R.id.rlCommentBarLayout);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		localWebView.loadCache(false);
		// The web view stays hidden until loadingWeb runs or cancelProgress reports that the page
		// has finished.
		localWebView.setVisibility(View.GONE);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);

		ibtnCollection = (ImageButton) findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);

		ibtnFont = (ImageButton) findViewById(R.id.ibtnFont);
		// Hidden until a detail result with isOut "0" shows that the content is in-app HTML.
		ibtnFont.setVisibility(View.GONE);
		ibtnFont.setOnClickListener(this);

		ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);

		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);

		alertView = (UIAlertView) findViewById(R.id.alertView);

		newsTemplateManager = NewsTemplateManager.getInstance(NewsDetailActivity.this);

		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {
			@Override
			public void loadState(boolean islodok) {
				// Shows the retry prompt whatever flag is passed.
				webViewLoadError();
			}

			@Override
			public void cancelProgress() {
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
				// The font size is reapplied after each finished page only while the font button
				// is visible, which is only for rendered HTML, never for a wap page.
				if (ibtnFont.getVisibility() == View.VISIBLE) {
					newsTemplateManager.settingFontSize(newsDetailFontUtil.getFontSize(), localWebView);
				}

			}
		});
		// Registers the JavaScript bridge for the first entry of HttpParams.appConfing before any
		// page is loaded.
		bridgeFor(HttpParams.appConfing[0]);

		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An empty URL does nothing; a URL ending in "apk" goes to the downloader; "tel:"
				// links are dropped. Any other URL shows the spinner, gets its bridge and loads in
				// this same view. Returning true in every case means the WebView never navigates
				// on its own.
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, NewsDetailActivity.this);
					} else if (!url.startsWith("tel:")) {
						loadingWeb();
						bridgeFor(url);
						localWebView.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The load is stopped and the view cleared so that no partial page remains under
				// the retry overlay.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// the default implementation cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
				Log.v("DEG", error.toString());
			}
		});

		newsDetailAction = new NewsDetailAction(NewsDetailActivity.this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				loadingWeb();
			}

			@Override
			public void onPostExecute() {

				// Cleared so that a later tap on the retry overlay can start a new load.
				isLoading = false;
				Object data = newsDetailAction.getData();
				if (data != null) {
					newsDetailModel = (NewsDetailModel) data;

					// "2" loads the model's wapUrl directly and "0" renders its news_detail HTML;
					// any other value loads nothing, yet still sets the comment count and starts
					// the collection lookup.
					if (newsDetailModel.getIsOut().equals("2")) {
						ibtnFont.setVisibility(View.GONE);
						bridgeFor(newsDetailModel.getWapUrl());
						localWebView.loadUrl(newsDetailModel.getWapUrl());
					} else if (newsDetailModel.getIsOut().equals("0")) {
						ibtnFont.setVisibility(View.VISIBLE);
						localWebView.loadHtml(newsDetailModel.getNews_detail());
					}
					btnRight.setText(newsDetailModel.getCommentCount());
					// The lookup needs modilarTitle from the model, so it runs only after a
					// successful detail load.
					collectionNewsAction.findById(id, newsDetailModel.getModilarTitle());
				} else {
					webViewLoadError();
				}
			}
		});

		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

			@Override
			public void submit(String info) {
				// The reply is handled in commentAction's onPostExecute, which re-enables the
				// buttons.
				alertView.showProgress(R.string.status_sending);
				commentAction.submitComment(info, id);
			}

			@Override
			public void showState(boolean isShow) {
				// While the input view is open, the back, comment-count and input buttons stop
				// taking clicks.
				if (isShow) {
					disableView();
				} else {
					enableView();
				}
			}
		});

		newsDetailAction.loadNewsDetail(id, localWebView, action);

		// A swipe that is not left finishes the screen; a left swipe opens the comment list
		// through btnRight's click handler.
		pageGestureEvent.setGestureTouchView(localWebView, new PageGestureEvent.GestureOrientationListener() {

			@Override
			public void orientation(boolean left) {
				if (!left) {
					BaseActivity.finishactivity(NewsDetailActivity.this);
				} else {
					btnRight.performClick();
				}
			}
		});

		collectionNewsAction = new CollectionNewsAction(NewsDetailActivity.this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object data = collectionNewsAction.getData();
				if (data != null) {
					// doType says which request produced the data: a lookup sets the state
					// directly, while delete or insert changes it only on true and then shows a
					// message. The icon is refreshed in all three cases, and null data changes
					// nothing.
					switch (collectionNewsAction.getDoType()) {
					case CollectionNewsAction.FIND_ID_CODE:
						hasCollection = (Boolean) data;
						setCollection();
						break;
					case CollectionNewsAction.DEL_CODE:
						boolean deleted = (Boolean) data;
						if (deleted) {
							hasCollection = false;
							alertView.show(R.drawable.cancel_collection, R.string.status_cancel_collection_suceess);
						}
						setCollection();
						break;
					case CollectionNewsAction.INSERT_CODE:
						boolean saved = (Boolean) data;
						if (saved) {
							hasCollection = true;
							alertView.show(R.drawable.collection_success, R.string.status_collection_suceess);
						}
						setCollection();
						break;
					default:
						break;
					}
				}
			}
		});

		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object data = commentAction.getData();
				if (data != null) {
					StatusModel status = (StatusModel) data;
					// Status 2002 counts as success: the input is closed and the count is bumped
					// only if it is all digits, so "12" becomes "13" while "" or "1.2k" stays
					// unchanged.
					if (2002 == status.getStatus()) {
						uiCommentView.submitFinish();
						String count = btnRight.getText().toString();
						if (count.matches("\\d+")) {
							btnRight.setText(String.valueOf(Integer.parseInt(count) + 1));
						}
						// 自定义事件统计
						BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, id, "009", "评论");

						alertView.show(R.drawable.request_success, status.getData());
					} else {
						alertView.show(R.drawable.network_error, status.getData());
					}
				} else {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
				// Runs for every outcome, including a null result, so the buttons never stay
				// disabled.
				enableView();
			}
		});
		newsDetailFontUtil = new NewsDetailFontUtil(this);
		newsDetailFontUtil.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {

			@Override
			public void setFontSize(int value) {
				newsTemplateManager.settingFontSize(value, localWebView);
			}

			@Override
			public void fontChange(boolean isa) {
				if (isa) {
					ibtnFont.setBackgroundResource(R.xml.font_add_click);
				} else {
					ibtnFont.setBackgroundResource(R.xml.font_jian_click);
				}

			}
		});
	}

	/**
	 * Replaces the spinner with the tap-to-load text and hides the web view. Each call installs a
	 * new click listener, and the isLoading guard means repeated taps before a result start only
	 * one reload.
	 */
	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoading) {
					isLoading = true;
					newsDetailAction.loadNewsDetail(id, localWebView, action);
				}
			}
		});
	}

	/**
	 * Unlike webViewLoadError, this keeps the web view visible under the spinner.
	 */
	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	public void setCollection() {
		if (hasCollection) {
			ibtnCollection.setBackgroundResource(R.drawable.collection);
		} else {
			ibtnCollection.setBackgroundResource(R.drawable.collection_null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			skipToPush();
		} else if (v.getId() == R.id.btnRight) {
			CommentActivity.commentLauncher(NewsDetailActivity.this, id);
		} else if (v.getId() == R.id.ibtnInput) {
			uiCommentView.show();
			disableView();

		} else if (v.getId() == R.id.ibtnCollection) {
			// Taps before the detail model arrives are ignored; hasCollection decides between
			// deleting and saving a record built from the model and dated with
			// SimpleDate.getMonthDayDate().
			if (newsDetailModel != null) {
				if (hasCollection) {
					collectionNewsAction.del(id, newsDetailModel.getModilarTitle());

					// 自定义事件统计
					BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel.getId() + "", "007",
							"稿件取消收藏");
				} else {
					CollectionNewsModel model = new CollectionNewsModel();
					model.setNewsId(newsDetailModel.getId() + "");
					model.setTitle(newsDetailModel.getTitle());
					model.setNewsType(newsDetailModel.getModilarTitle());
					model.setType(newsDetailModel.getNewsType());
					model.setImageUrlOne(newsDetailModel.getImgUrl());
					model.setDate(SimpleDate.getMonthDayDate());
					collectionNewsAction.save(model);

					// 自定义事件统计
					BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel.getId() + "", "006",
							"稿件收藏");
				}
			}
		} else if (v.getId() == R.id.ibtnFont) {
			newsDetailFontUtil.font();
		} else if (v.getId() == R.id.ibtnShare) {
			// Sharing also needs the loaded model, so it does nothing until the detail result is
			// in.
			if (newsDetailModel != null) {

				// 自定义事件统计
				BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, "", "008", "稿件分享");

				ShareUtil.getStance(NewsDetailActivity.this).shareNews(newsDetailModel);
			}
		}
	}

	/** The bridge for the page at url, if it is one of the app's server (BaseLocalWebView.bridgeFor). */
	private void bridgeFor(String url) {
		localWebView.bridgeFor(url, new JavaScriptInterface(NewsDetailActivity.this));
	}

	/**
	 * Paired with enableView; callers must re-enable on every path.
	 */
	public void disableView() {
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	public void enableView() {
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// If the comment input consumes the back press, only the input closes; otherwise the
		// screen is left through skipToPush. The key is always reported as handled.
		if (uiCommentView.back()) {
			return true;
		}
		skipToPush();
		return true;
	}

	private void skipToPush() {
		if (push) {
			if (!UIApplication.application.isHasOpenApp()) {
				launcher(this, StartPageActivity.class, null);
			}
		}
		BaseActivity.finishactivity(NewsDetailActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls are paired across onResume and onPause, named by class.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
