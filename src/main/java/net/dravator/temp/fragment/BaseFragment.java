/*
 * Shared base for list screens: it wires a title bar, a pull-to-refresh XListView and an
 * empty/retry view found in the fragment's layout, and sends every refresh, load-more and retry
 * into the overridable onLoadData. Subclasses call the title wrappers, initXListView and
 * initNotDataView on their inflated view, then startRefresh. The list listener records in
 * isRefresh whether the coming load replaces or appends, and the subclass reads it when results
 * arrive before calling stopRefresh and showLoadMore. Page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package net.dravator.temp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import net.dravator.d0992.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only by initXListView; startRefresh, stopRefresh, showLoadMore and setAdater dereference
	 * it, so initXListView must run before any of them.
	 */
	protected XListView listView;
	/**
	 * True while a pull refresh is loading and false for load-more; subclasses use it to decide
	 * whether to clear the adapter before adding results.
	 */
	protected boolean isRefresh = false;
	protected UINotDataView uiNotDataView;
	protected UIAlertView alertView;
	protected RelativeLayout rlTitleLayout;
	protected ImageButton btnBack;
	protected ImageButton btnRight;
	/**
	 * Like rlTitleLayout, btnBack and btnRight, this is assigned only in initTitle, so the title
	 * setters below need one of the show or hide methods to have run first.
	 */
	private TextView tvTitle;
	/**
	 * Values for initTitle's showType; any other value leaves both buttons as the layout declared
	 * them.
	 */
	protected final int SHOW_LEFT = 1;
	protected final int SHOW_RIGHT = 2;
	protected final int SHOW_ALL = 3;
	protected final int SHOW_NULL = 4;

	public void showLeftButton(View view, String title, int background) {
		initTitle(view, title, background, 0, SHOW_LEFT);
	}

	public void showRightButton(View view, String title, int rightBackground) {
		initTitle(view, title, 0, rightBackground, SHOW_RIGHT);
	}

	public void hidenAllButton(View view, String title) {
		initTitle(view, title, 0, 0, SHOW_NULL);
	}

	public void showAllButton(View view, String title, int leftBakcground,
			int rightBackground) {
		initTitle(view, title, leftBakcground, rightBackground, SHOW_ALL);
	}

	public void setTitleBackgroundColor(int color) {
		rlTitleLayout.setBackgroundColor(color);
	}

	public void setTitleBackgroundRes(int resId) {
		rlTitleLayout.setBackgroundResource(resId);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	private void initTitle(View view, String title, int background,
			int rightBackground, int showType) {
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		rlTitleLayout = (RelativeLayout) view.findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) view.findViewById(R.id.btnBack);
		// A background of 0 clears the button background, which is what showRightButton and
		// hidenAllButton pass for the side they do not use.
		btnBack.setBackgroundResource(background);
		btnRight = (ImageButton) view.findViewById(R.id.btnRight);
		btnRight.setBackgroundResource(rightBackground);

		switch (showType) {
		case SHOW_LEFT:
			btnBack.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			break;
		case SHOW_RIGHT:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			break;
		case SHOW_ALL:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			break;
		case SHOW_NULL:
			btnRight.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			break;
		}
		// The left button finishes the host activity unless onClickLeft returns true.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean back = onClickLeft();
				if (!back) {
					BaseActivity.finishactivity(getActivity());
				}
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}

	/**
	 * 点击左边的按钮, 如果返回true则系统不会finish当前activity
	 */
	public boolean onClickLeft() {
		return false;
	}

	/**
	 * 重写该类实现点击事件
	 */
	public void onClickRight() {

	}

	/**
	 * 加载数据，如果数据存在则不在加载数据， 如果不存在则加载数据
	 */
	public void loadData(BaseAdapter baseAdapter) {
		// A null adapter does nothing and a non-empty one keeps its data, so only an empty adapter
		// triggers a refresh.
		if (baseAdapter != null) {
			if (baseAdapter.getCount() == 0) {
				startRefresh();
			}
		}
	}

	/**
	 * 显示加载数据的layout
	 */
	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		// On a retry tap, if clickLoadData returns false, a connected device hides the empty view
		// and refreshes, while an offline one shows the network error and keeps the empty view.
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {

			@Override
			public void load() {
				boolean hasData = clickLoadData();
				if (!hasData) {
					if (UIApplication.application.isHasNetWork()) {
						uiNotDataView.gone();
						startRefresh();
					} else {
						alertView.show(R.drawable.network_error,
								R.string.network_error);
						uiNotDataView.show();
					}

				}
			}
		});
	}

	/**
	 * 点击重新加载数据的事件。返回false则系统检查网络并刷新数据，
	 * 返回true则系统不刷新数据(由页面自行处理)。
	 */
	public boolean clickLoadData() {
		return false;
	}

	/**
	 * 初始化XListView
	 */
	public void initXListView(View view) {
		listView = (XListView) view.findViewById(R.id.listView);
		// Image loading keeps running during ordinary scrolls and pauses only during flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh calls onLoadData without a network check, unlike load-more below.
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				// Offline, load-more stops its footer at once and shows the error without calling
				// onLoadData; alertView comes from initNotDataView, which must have run first.
				if (UIApplication.getInstance().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					listView.stopLoadMore();
					alertView
							.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 设置是否加载更多
	 * 
	 * @param hasLoadMore
	 *            如果为true则加载更多
	 */
	public void showLoadMore(boolean hasLoadMore) {
		if (hasLoadMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	@Override
	public void onResume() {
		// The page name is the runtime subclass name, so each subclass is reported separately.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(getClass().getName());
		super.onPause();
	}

	/**
	 * 设置适配器
	 */
	public void setAdater(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	/**
	 * 加载数据的操作放在该方法中，子类重写即可。
	 */
	public void onLoadData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 获取listView
	 */
	public XListView getXListView() {
		return this.listView;
	}

	/**
	 * 适配器中没有数据时返回true
	 */
	public boolean isEmpty(BaseAdapter baseAdapter) {
		// False for a null adapter.
		if (baseAdapter != null && baseAdapter.getCount() < 1) {
			return true;
		}
		return false;
	}

}
