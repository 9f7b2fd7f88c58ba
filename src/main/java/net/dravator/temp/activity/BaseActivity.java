/*
 * Base for the app's screens: it wires a shared title bar, a pull-to-refresh XListView, a no-data
 * view and an alert view. List refresh, load-more and retry taps are routed to the overridable
 * onLoadData, and isRefresh tells it whether a full refresh (true) or the next page (false) was
 * asked for. Subclasses call setContentView, then initView, initXListView and initNotDataView
 * before using the title or list helpers, because those helpers use the views found there. The
 * back key and back button close the screen unless their hook returns true; a non-left swipe
 * closes it directly.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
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
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/***
 * 基类activity
 * 
 * 
 */

public abstract class BaseActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	private TextView tvTitle;
	protected ImageButton btnBack;
	protected ImageButton btnRight;
	protected XListView listView;
	protected PageGestureEvent pageGestureEvent;
	protected RelativeLayout rlTitleLayout;
	protected UINotDataView uiNotDataView;
	protected UIAlertView alertView;
	

	public XListView getListView() {
		return listView;
	}

	/**
	 * Button layouts understood by initTitle: left only, right only, both, or neither.
	 */
	protected final int SHOW_LEFT = 1;
	protected final int SHOW_RIGHT = 2;
	protected final int SHOW_ALL = 3;
	protected final int SHOW_NULL = 4;
	protected boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, so initGestureEvent works only after super.onCreate has run.
		pageGestureEvent = new PageGestureEvent(this);
		
	}
	
	

	/**
	 * 初始化界面 <br/>
	 * (View初始化)
	 */
	public void initView() {
		// These lookups return null if called before setContentView or on a layout without these
		// ids, and the title helpers would then throw.
		tvTitle = (TextView) findViewById(R.id.homeTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnBack = (ImageButton) findViewById(R.id.btnBack);

	}

	/**
	 * 初始化手势事件 <br/>
	 * 非向左滑动时关闭页面
	 */
	public void initGestureEvent(View touchView, final Activity activity) {
		// Any swipe the gesture helper reports as not leftward finishes the given activity;
		// leftward swipes do nothing.
		pageGestureEvent.setGestureTouchView(touchView,
				new PageGestureEvent.GestureOrientationListener() {

					@Override
					public void orientation(boolean isLeft) {
						if (!isLeft) {
							finishactivity(activity);
						}

					}
				});

	}

	/*
	 * 初始化Header 只显示左边按钮
	 * 
	 * @param title标题
	 * 
	 * @param leftResId左边按钮本地图片
	 */
	public void showLeftButton(String title, int leftResId) {
		initTitle(title, leftResId, 0, SHOW_LEFT);
	}

	/*
	 * 初始化Header 显示右边按钮
	 * 
	 * @param title标题
	 * 
	 * @param rightResId右边按钮本地图片
	 */
	public void showRightButton(String title, int rightResId) {
		initTitle(title, 0, rightResId, SHOW_RIGHT);
	}

	/*
	 * 初始化Header 显示两边都隐藏
	 * 
	 * @param title标题
	 */
	public void hidenAllButton(String title) {
		initTitle(title, 0, 0, SHOW_NULL);
	}

	/*
	 * 初始化Header 显示两个按钮
	 * 
	 * @param title标题
	 * 
	 * @param leftResId 左边按钮本地图片
	 * 
	 * @param rightResId右边按钮本地图片
	 */
	public void showAllButton(String title, int leftResId, int rightResId) {
		initTitle(title, leftResId, rightResId, SHOW_ALL);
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
	public void setTitle(String str){
		tvTitle.setText(str);
	}

	/**
	 * Description: 页面统计
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Statistics start in onResume and stop in onPause.
		MobclickAgent.onResume(this);
		super.onResume();

	}

	/**
	 * Description: 页面离开后的统计的代码
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initTitle(String title, int leftResId, int rightResId,
			int showState) {
		tvTitle.setText(title);
		// A resource id of 0 clears the background, as showLeftButton does for the right button.
		btnBack.setBackgroundResource(leftResId);
		btnRight.setBackgroundResource(rightResId);

		switch (showState) {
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
		default:
			break;
		}
		// Listeners are set again on every initTitle call, replacing earlier ones. The back button
		// finishes the screen unless onClickLeft returns true.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLeft = onClickLeft();
				if (!isLeft) {
					finishactivity(BaseActivity.this);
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
	 * 初始化XListView
	 */
	public void initXListView() {
		listView = (XListView) findViewById(R.id.listView);
		// Image loading pauses while the list is flung but keeps running during a normal scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		// Refresh always reloads. Load-more first checks the network; when offline, it stops the
		// footer and shows the alert without calling onLoadData, so isRefresh keeps its previous
		// value.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				if (UIApplication.getInstance().isHasNetWork()) {

					isRefresh = false;
					onLoadData();
				} else {
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error,
							R.string.network_error);
				}

			}
		});
	}

	/**
	 * 获取数据
	 */
	protected void onLoadData() {
	}

	
	/**
	 * 载入数据
	 */
	public void loadData(BaseAdapter adapter) {
		// Only an empty adapter starts a refresh; a null adapter or one that already has rows
		// leaves the list as it is.
		if (adapter != null) {
			int count = adapter.getCount();
			if (count == 0) {
				startRefresh();
			}
		}
	}

	/**
	 * 点击载入
	 * 
	 * @return 是否已自行处理
	 */
	public boolean clickLoadData() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

	}

	/**
	 * 初始化notDataView 无数据提示
	 */
	public void initNotDataView() {
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// A tap on the no-data view first asks clickLoadData. If that returns false, it hides the
		// view and refreshes when online, or shows the alert and keeps the view when offline.
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {

			@Override
			public void load() {
				boolean clickLoad = clickLoadData();
				if (!clickLoad) {
					boolean isNetConnected = UIApplication.application
							.isHasNetWork();
					if (isNetConnected) {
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
	 * 刷新数据
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		// Both header and footer are stopped, so one call ends either kind of load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 显示或隐藏加载更多
	 * 
	 * @param isLoadMore
	 *            是否有读取更多的数据
	 */
	public void showLoadMore(boolean isLoadMore) {
		if (isLoadMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	/***
	 * 设置适配器
	 */
	public void setAdater(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	/***
	 * 判断适配器是否没有数据
	 */
	public boolean isEmpty(BaseAdapter baseAdapter) {
		// False for a null adapter.
		if (baseAdapter != null && baseAdapter.getCount() < 1)
			return true;
		return false;
	}

	public boolean onClickLeft() {
		return false;
	}

	public void onClickRight() {
	}
	
	/**
	 * The context must be an Activity, since it is cast to one to set the slide-in animation; the
	 * bundle may be null.
	 */
	public static void launcher(Context mContext,
			Class<?> targetActivity, Bundle bundle) {
		Intent intent = new Intent(mContext, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 * Also needs an Activity context; the exit plays the right-slide animation with no enter
	 * animation.
	 */
	public static void finishactivity(Context mContext) {
		((Activity) mContext).finish();
		((Activity) mContext).overridePendingTransition(0,
				R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: the screen finishes unless onKeyBack returns true.
		// Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isBack = onKeyBack(keyCode, event);
			if (!isBack) {
				finishactivity(BaseActivity.this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}
}
