/*
 * Lets the user search news by keyword, with a panel of saved search history that swaps places
 * with the result list. Pressing search or tapping a history entry goes through keyClick, which
 * saves the keyword through NewsHistoryAction, sends the request through NewsSearchAction and
 * swaps the history scroll view for the result frame. Both actions report back through
 * TaskListener callbacks set up in initWidget; those callbacks fill the two adapters and toggle
 * the empty states. The key field carries the current keyword to onLoadData, which repeats the
 * request with it. doSearch() must run before doSearch(String, boolean), because only the first
 * creates searchAction.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.photo.adapter.SoftKeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsHistoryAction;
import net.dravator.temp.action.NewsSearchAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.ScrollViewNestListView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 搜索新闻activity
 */
public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout searLayout;//搜索的layout

	private EditText searchKey;//编辑框

	private Button btnSearch;//搜索的button

	/**
	 * Trimmed keyword of the current search. The watcher, the search button and history clicks all
	 * write it, and onLoadData reuses it for later requests.
	 */
	private String key = "";//需要获得关键词

	private ScrollView scrollLayout;//滚动条

	private ScrollViewNestListView historyListView;//历史记录的ListView

	private PowerAdapter<NewsHistoryModel> newsHistoryAdapter;//历史记录的adpter

	private NewsHistoryAction newsHistoryAction;

	/**
	 * Last list returned by a history save or query; it stays null until the first non-null result
	 * arrives, and setClearButtonVisibility reads it.
	 */
	private ArrayList<NewsHistoryModel> newsHistories = null;//存放的历史拾取

	private ImageView ivEmpty;

	private FrameLayout frameList;

	private NewsModleAdapter newsAdapter;

	private NewsSearchAction searchAction;

	private TextView tvNullSearch;//没有历史记录

	private Button btnClearHistory;

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimming makes whitespace-only input count as empty, so "  " becomes "" and takes
			// the else branch.
			key = searchKey.getText().toString().trim();

			if (key.length() > 0) {

				ivClearkey.setVisibility(View.VISIBLE);
				// The clear-history button stays hidden while a keyword is present.
				btnClearHistory.setVisibility(View.GONE);
			} else {
				// False leaves the edit box alone: it is already empty here, and calling setText
				// from inside afterTextChanged would fire this watcher again.
				clearData(false);
				// Brings the clear-history button back only if history entries were loaded.
				setClearButtonVisibility();
			}
		}

	};

	private ImageView ivClearkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate and initView, so the base calls that
		// follow run against this layout.
		setContentView(R.layout.news_search_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		initWidget();
		initGestureEvent(searLayout, this);
	}

	private void initWidget() {

		showLeftButton(getString(R.string.str_search), R.xml.white_back_click);
		// Pull-to-refresh is turned off, so new result pages come only from a submitted keyword
		// and load-more.
		super.initXListView();
		listView.normalHeadView();
		listView.setPullRefreshEnable(false);
		alertView = (UIAlertView) findViewById(R.id.alertView);

		ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
		frameList = (FrameLayout) findViewById(R.id.fllist);
		searLayout = (LinearLayout) findViewById(R.id.llSearch);
		searchKey = (EditText) findViewById(R.id.etSearch);
		searchKey.addTextChangedListener(watcher);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		ivClearkey = (ImageView) findViewById(R.id.ivClearIcon);
		ivClearkey.setVisibility(View.GONE);
		ivClearkey.setOnClickListener(this);
		scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
		historyListView = (ScrollViewNestListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new OnItemHistoryClick());
		tvNullSearch = (TextView) findViewById(R.id.tvNullSearch);
		btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
		btnClearHistory.setOnClickListener(this);

		//获得历史记录
		getNewsHistory();

		//搜索到新闻
		newsAdapter = new NewsModleAdapter(this, R.layout.news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay },
				NewsModel.class, new String[] { "imgUrl", "title" });

		// The doSearch() that follows only builds the search action and its listener; no request
		// goes out until a keyword is submitted.
		setAdater(newsAdapter);

		//执行搜索
		doSearch();

	}

	/**
	 * 获得新闻历史记录
	 */
	private void getNewsHistory() {
		// Binds each entry's "history" field to tvHistoryKey in one row layout.
		newsHistoryAdapter = new PowerAdapter<NewsHistoryModel>(this,
				R.layout.nearby_history_item_layout,
				new int[] { R.id.tvHistoryKey }, NewsHistoryModel.class,
				new String[] { "history" }) {
		};
		historyListView.setAdapter(newsHistoryAdapter);

		// A single action serves query, save and delete, and getDoType tells the listener which
		// call just finished.
		newsHistoryAction = new NewsHistoryAction(this);
		newsHistoryAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {

				Object object = newsHistoryAction.getData();
				if (object != null) {
					// A save replaces the list, a query appends to it, and a delete empties it; a null
					// result always shows the empty-history state.
					switch (newsHistoryAction.getDoType()) {
					case NewsHistoryAction.CODE_SAVE_HISTORY:
						// A save returns the whole updated list, so the adapter is cleared first
						// to avoid duplicate rows.
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.clear();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					case NewsHistoryAction.CODE_QUERY_HISTORY:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							// The query runs once at start-up, while the adapter is still empty,
							// so appending gives the same rows as replacing.
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					case NewsHistoryAction.CODE_DELETE_HISTORY:
						newsHistoryAdapter.clear();
						newsHistoryAdapter.notifyDataSetChanged();
						noHistory();
						break;

					default:
						break;
					}
				} else {
					noHistory();
				}
			}
		});
		// The initial load; its result arrives in the listener as CODE_QUERY_HISTORY.
		newsHistoryAction.findNewsHistory();
	}

	/**
	 * 点击历史记录关键字
	 * @param historyKey
	 */
	public void keyClick(String historyKey) {

		// 添加历史记录
		btnSearch.setEnabled(false);
		// The search button, disabled just above, is re-enabled in the search listener's
		// onPostExecute once results arrive.
		BeHaviorUtils.customEventStatistics(this, "", "017", historyKey);
		// The updated history comes back as CODE_SAVE_HISTORY and replaces the list shown in the
		// history panel.
		newsHistoryAction.saveNewsHistory(historyKey);
		doSearch(historyKey, true);
		// 隐藏软件盘
		disableInputSoft(searchKey);
		// 编辑完之后光标定位编辑框最后
		searchKey.setSelection(historyKey.length());
		// Hides the history panel and fades in the result frame.
		frameList.setVisibility(View.VISIBLE);
		frameList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
		scrollLayout.setVisibility(View.GONE);
	}

	/**
	 * 获得搜索结果
	 */
	private void doSearch() {
		// Creates the single search action that doSearch(String, boolean) later fills with request
		// parameters and runs.
		searchAction = new NewsSearchAction(this);
		searchAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {

				// Re-enabled on every outcome, empty or not, so a failed search never leaves the
				// button dead.
				btnSearch.setEnabled(true);
				Object object = searchAction.getData();
				if (object != null && ((ArrayList<NewsModel>) object).size() > 0) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						// A refresh replaces the results; otherwise the new page is appended for
						// load-more.
						if (isRefresh) {
							newsAdapter.clear();
						}
						newsAdapter.addAll(alNews, true);
					}
					ivEmpty.setVisibility(View.GONE);
					// Whether a next page exists is decided from the size of the page just
					// received.
					boolean hasNextPage = searchAction.hasNextPage(alNews
							.size());
					showLoadMore(hasNextPage);
					stopRefresh();

				} else {
					// Refresh stops and load-more hides on an empty result as well, so the list's
					// spinner never keeps running.
					stopRefresh();
					showLoadMore(false);
					// Shows the empty message only when the adapter is empty.
					if (isEmpty(newsAdapter)) {
						ivEmpty.setVisibility(View.VISIBLE);
						alertView.show(R.drawable.network_error, "暂无搜索到内容");
					}

				}

			}
		});

	}

	/**
	 * 没有历史记录
	 */
	private void noHistory() {
		btnClearHistory.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		tvNullSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示历史记录
	 */
	private void showHistory() {
		btnClearHistory.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.VISIBLE);
		tvNullSearch.setVisibility(View.GONE);
	}

	public void loadData() {
		// Starts a refresh only when no results are showing.
		if (newsAdapter != null && newsAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// Reuses the stored keyword and passes isRefresh as the dialog flag; the network check
		// below only chooses what the screen shows.
		doSearch(key, isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			ivEmpty.setVisibility(View.GONE);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}

	}

	/**
	 * 搜索
	 * @param key
	 */
	private void doSearch(String key, boolean isDialog) {
		// Sends the action name "News/getnewslist" together with the keyword. It needs
		// searchAction, which doSearch() creates.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("key", key);
		searchAction.setRequestParams(requestParams);
		searchAction.execute(isDialog);

	}

	/**
	 * 根据历史记录是否为空，设置清除按钮的显示
	 */
	private void setClearButtonVisibility() {
		// Null, meaning no history result has arrived yet, counts the same as an empty list.
		if (newsHistories != null && newsHistories.size() > 0) {
			btnClearHistory.setVisibility(View.VISIBLE);
		} else {
			btnClearHistory.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {// 点击搜索的按钮
			// Reads the box again instead of trusting the watcher's copy, so the key is current at
			// the moment of the click.
			key = searchKey.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {
				// Clears leftover results when the adapter is not empty.
				if (!isEmpty(newsAdapter)) {
					newsAdapter.clear();
				}
				ivEmpty.setVisibility(View.GONE);
				keyClick(key);
			} else {
				ToastView.showToast("请输入搜索关键字");
			}

		} else if (v.getId() == R.id.ivClearIcon) {// 点击清楚搜索字段的按钮
			// setText("") inside fires the watcher, which runs clearData(false) and
			// setClearButtonVisibility as well.
			clearData(true);

		}  else if (v.getId() == R.id.btnClearHistory) {
			// The result comes back through the history listener as CODE_DELETE_HISTORY, which
			// clears the panel.
			newsHistoryAction.delAllNewsHistory();
		}
	}

	/**
	 * 清除缓存的数据
	 * 
	 * @param clearInput 是否同时清空编辑框
	 */
	private void clearData(boolean clearInput) {
		if (clearInput) {
			searchKey.setText("");
		}

		ivClearkey.setVisibility(View.GONE);
		// Clearing results goes with hiding the result frame, so a later search starts from an
		// empty list.
		newsAdapter.clear();
		frameList.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.VISIBLE);
		scrollLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_in));
		ivEmpty.setVisibility(View.GONE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		super.onItemClick(parent, view, pos, id);

		// The adapter index is pos - 1, so list row 1 maps to adapter item 0.
		NewsModel newsModel = newsAdapter.getItem(pos - 1);
		if (newsModel != null) {
			// Opens the detail screen by calling skipToDetail on TemplateLogic by class name,
			// passing this activity and the tapped model.
			Reflection
					.callSkipToDetail(
							"net.dravator.main.common.TemplateLogic",
							"skipToDetail", this, newsModel);
		}

	}

	/**
	 * 隐藏软件盘
	 */
	private void disableInputSoft(EditText editText) {
		// Hides the keyboard only while the edit box has focus.
		if (editText != null && editText.isFocused()) {
			SoftKeyboardManager.getStance().hidenSoftKeyboard(this,
					editText.getWindowToken());
		}

	}

	private class OnItemHistoryClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// Setting the text fires the watcher, which shows the clear icon because the key is
			// not empty.
			key = newsHistoryAdapter.getItem(pos).getHistory();
			searchKey.setText(key);
			keyClick(key);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/resume here pair with page end/pause in onPause.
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
