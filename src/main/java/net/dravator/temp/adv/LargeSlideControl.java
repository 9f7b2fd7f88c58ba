/*
 * A carousel of ads. init inflates the pager layout and wires up its adapter, page listener and
 * touch listener. execute runs DibbleAdvListTask: its background step asks
 * CallBackRequestWebDataListener for the list, and its result step fills ViewPagerAdapter, sets
 * the first title, builds one dot per ad and, with two or more ads, starts ExecuteDataAsync. That
 * task publishes a step every four seconds, and autoMove then advances topcurrentindex, wrapping
 * to 0. A manual swipe goes through onPageSelected, which syncs the same index, title and dots and
 * resets the shared elapsedSeconds counter; a short tap reports topcurrentindex to the click
 * listener.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 轮播图片控件
 */
public class LargeSlideControl extends LinearLayout {
	private RelativeLayout rlAdvertLayout;
	/**
	 * Starts true and is passed to OnLoadHotVedioListener after each load; it becomes false only
	 * after a load that returned at least one ad.
	 */
	private boolean hasNoAdvData = true;

	private ViewPagerAdapter indexSlideImgAdapter;

	private TextView advTextView;// 广告标题
	private LinearLayout rlViewFlipperBottomPoint;// 广告下面的点layout
	private RelativeLayout rlViewFlipperBottom;
	private LinearLayout gridViewFlipperPoint;
	private DibbleAdvListTask advListTask;
	private List alAdvertinfos;// 广告信息列表

	/**
	 * Index of the ad on screen. autoMove, onPageSelected and the load result write it; the tap
	 * handler reads it.
	 */
	private int topcurrentindex = 0;// 广告顶点索引
	/**
	 * One dot per ad, filled only when a load returns two or more ads; it stays null until then.
	 */
	private ImageView[] imageViews = null;

	private ViewPager viewPager = null;
	/**
	 * The auto-play loop. executeStartPlay swaps in a fresh instance once this one has been
	 * stopped.
	 */
	ExecuteDataAsync executeDataAsync = new ExecuteDataAsync();
	/**
	 * Set on ACTION_DOWN and compared with upX on ACTION_UP to tell a tap from a swipe.
	 */
	private Float downX;
	private Float upX;
	private Float lastDistance;
	private OnLoadHotVedioListener loadHotListener;
	private CallBackRequestWebDataListener callBackRequestWebDataListener = null;
	private CallBackViewPagerOnclickListener viewPagerOnclickListener = null;

	public LargeSlideControl(Context context) {
		super(context);
		// context must be assigned before init(), which inflates the layout with it.
		this.context = context;
		init();
	}

	/**
	 * An AsyncTask instance can run only once, so a new DibbleAdvListTask must be installed here
	 * before execute() is called again.
	 */
	public void setAdvListTask() {
		advListTask = new DibbleAdvListTask();
	}
	
	public LargeSlideControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CallBackViewPagerOnclickListener getViewPagerOnclickListener() {
		return viewPagerOnclickListener;
	}

	public void setViewPagerOnclickListener(
			CallBackViewPagerOnclickListener viewPagerOnclickListener) {
		this.viewPagerOnclickListener = viewPagerOnclickListener;
	}

	public DibbleAdvListTask getAdvListTask() {
		return advListTask;
	}

	public CallBackRequestWebDataListener getCallBackRequestWebDataListener() {
		return callBackRequestWebDataListener;
	}

	public void setCallBackRequestWebDataListener(
			CallBackRequestWebDataListener callBackRequestWebDataListener) {
		this.callBackRequestWebDataListener = callBackRequestWebDataListener;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * 绑定数据
	 */
	public void init() {
		// Adds the inflated viewpager_layout to this layout first, so the findViewById lookups
		// that follow find its children.
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.viewpager_layout, null);
		addView(view);
		rlAdvertLayout = (RelativeLayout) findViewById(R.id.rlAdvertLayout);
		indexSlideImgAdapter = new ViewPagerAdapter(context);
		viewPager = (ViewPager) findViewById(R.id.indexViewPager);
		advListTask = new DibbleAdvListTask();
		advTextView = (TextView) findViewById(R.id.txtAdvertTitle);
		rlViewFlipperBottom = (RelativeLayout) findViewById(R.id.rlViewFlipperBottomPoint);
		gridViewFlipperPoint = (LinearLayout) findViewById(R.id.advPoint);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(indexSlideImgAdapter);
	}

	/**
	 * 执行异步任务获取广告数据
	 */
	public void execute() {
		// callBackRequestWebDataListener must be set before this call, since the background step
		// calls it without a null check.
		advListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new String[] {});
		Log.v("STEVEN", "任务我执行了");
	}

	/**
	 * 设置广告相关数据列表
	 * 
	 * @param alList
	 *            广告相关数据
	 */
	public void setAlAdvertinfos(List<Object> alList) {
		// Only copies the list into the adapter; it does not call notifyDataSetChanged.
		indexSlideImgAdapter.setData(alList);
	}

	/**
	 * 获得广告数据列表
	 * 
	 * @return 广告信息列表
	 */
	public List<Object> getAlAdvertinfos() {
		// Returns the adapter's live list, not a copy, so autoMove and onPageSelected read
		// whatever the last load stored.
		return indexSlideImgAdapter.getAlObjects();
	}

	/**
	 * 返回滚动广告适配器
	 * 
	 * @return 滚动广告适配器
	 */
	public ViewPagerAdapter getIndexSlideImgAdapter() {
		return indexSlideImgAdapter;
	}

	/**
	 * 设置滚动广告适配器
	 * 
	 * @param indexSlideImgAdapter
	 *            滚动广告适配器
	 */
	public void setIndexSlideImgAdapter(ViewPagerAdapter indexSlideImgAdapter) {
		// Replaces only this field; the ViewPager keeps the adapter given to it in init.
		this.indexSlideImgAdapter = indexSlideImgAdapter;
	}

	public LinearLayout getRlViewFlipperBottomPoint() {
		return rlViewFlipperBottomPoint;
	}

	public void setRlViewFlipperBottomPoint(
			LinearLayout rlViewFlipperBottomPoint) {
		this.rlViewFlipperBottomPoint = rlViewFlipperBottomPoint;
	}

	public void setOnLoadHotListener(OnLoadHotVedioListener listener) {
		loadHotListener = listener;
	}

	/**
	 * 自动滑动广告栏
	 */
	public void autoMove() {
		// Runs on the UI thread from onProgressUpdate, and items must be ShowLinkedModel. Example
		// with 3 ads: index 2 becomes 3, equals the size and wraps to 0. With an empty list the
		// index only grows and nothing is shown, which is why the load result resets it.
		if (getAlAdvertinfos() != null) {
			topcurrentindex++;
			if (topcurrentindex == getAlAdvertinfos().size()) {
				topcurrentindex = 0;
			}
			if (topcurrentindex < getAlAdvertinfos().size()) {
				Object object = getAlAdvertinfos().get(topcurrentindex);
				if (object != null) {

					ShowLinkedModel mainScreenEntity = (ShowLinkedModel) object;
					advTextView.setText(mainScreenEntity.getTitle());
					refreshViewFlipperPointAdapter(topcurrentindex);
					viewPager.setCurrentItem(topcurrentindex);
				}
			}
		}

	}

	/**
	 * 刷新点状图片idx
	 * 
	 * @param pos
	 */
	public void refreshViewFlipperPointAdapter(int pos) {
		// Does nothing for fewer than two dots, matching the load result, which builds dots only
		// for two or more ads. Each dot is reset to normal, then only pos is marked selected.
		if (imageViews != null && imageViews.length > 1) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i]
						.setImageResource(R.drawable.adv_calendar_normal);
				if (pos == i) {
					imageViews[i]
							.setImageResource(R.drawable.adv_calendar_selected);
				}
			}
		}
	}

	/**
	 * 广告异步任务与消息连接器
	 */
	public class DibbleAdvListTask extends
			AsyncTask<String, String, List<Object>> {

		/** 执行异步任务前的任务 */
		@Override
		protected void onPreExecute() {
			// Empties the shared list and the adapter before fetching, so old ads do not stay on
			// screen while the new list loads.
			alAdvertinfos = new ArrayList();
			indexSlideImgAdapter.clear();
			if (loadHotListener != null) {
				loadHotListener.onPreExecute();
			}
			super.onPreExecute();
		}

		/** 开始执行异步任务 */
		@Override
		protected List<Object> doInBackground(String... params) {
			// Runs on a worker thread and writes the outer field that onPostExecute reads, so
			// result and alAdvertinfos refer to the same list.
			alAdvertinfos = callBackRequestWebDataListener
					.doInBackground();
			Log.v("STEVEN", "后台广告数据开始执行");
			return alAdvertinfos;
		}

		/** 任务执行完毕后的操作 */
		@Override
		protected void onPostExecute(List<Object> result) {
			if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
				rlAdvertLayout.setVisibility(View.VISIBLE);
				indexSlideImgAdapter.setData(alAdvertinfos);
				indexSlideImgAdapter.notifyDataSetChanged();
				// back to the first ad: auto play may have counted on while no ads were there
				topcurrentindex = 0;
				if (alAdvertinfos.get(0) instanceof ShowLinkedModel) {
					ShowLinkedModel firstAd = (ShowLinkedModel) alAdvertinfos
							.get(0);
					advTextView.setText(firstAd.getTitle());
				}

				// One ad: dots are hidden and auto play is not started. Two or more: the dots are
				// rebuilt with the first one selected, and auto play starts.
				if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
					gridViewFlipperPoint.setVisibility(View.GONE);
				} else if (alAdvertinfos.size() >= 2) {
					gridViewFlipperPoint.setVisibility(View.VISIBLE);
					imageViews = new ImageView[alAdvertinfos.size()];
					// A second load replaces the dots of the first.
					gridViewFlipperPoint.removeAllViews();

					for (int i = 0; i < alAdvertinfos.size(); i++) {
						ImageView imageView = new ImageView(context);
						LayoutParams lp = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(lp);
						// Fixed horizontal spacing between dots, in pixels.
						imageView.setPadding(15, 0, 15, 0);
						imageViews[i] = imageView;
						if (i == 0) {
							imageViews[i]
									.setImageResource(R.drawable.adv_calendar_selected);
						} else {
							imageViews[i]
									.setImageResource(R.drawable.adv_calendar_normal);
						}
						gridViewFlipperPoint.addView(imageViews[i]);
					}
					// Has no effect if a loop is already running, so a reload does not start a
					// second timer.
					executeStartPlay();
				}
				hasNoAdvData = false;
			} else {
				// A null or empty result leaves rlAdvertLayout's visibility as it was.
				hasNoAdvData = true;
			}
			if (loadHotListener != null) {
				loadHotListener.loadHotVedioData(hasNoAdvData);
			}

			if (callBackRequestWebDataListener != null) {
				callBackRequestWebDataListener
						.onPostExecute();
			}
			Log.v("STEVEN", "任务后的操作");
			// Shows the first page after each load, in line with the reset index and the selected
			// first dot.
			viewPager.setCurrentItem(0);
			super.onPostExecute(result);
		}

	}

	/**
	 * 自动轮播的计秒，每满4秒切换到下一页，手动翻页时清零
	 */
	private int elapsedSeconds = 0;
	/**
	 * A press and release less than 10 pixels apart on x counts as a tap and is reported with
	 * topcurrentindex; viewPagerOnclickListener must be set once ads are loaded. Always returns
	 * false, so the ViewPager still handles the swipe itself.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				upX = event.getX();
				lastDistance = Math.abs(upX - downX);
				if (lastDistance < 10) {
					if (indexSlideImgAdapter.getAlObjects() == null
							|| indexSlideImgAdapter.getAlObjects().size() <= 0) {
						return false;
					} else {
						viewPagerOnclickListener.callback(topcurrentindex);
					}
				}
			}
			return false;
		}
	};
	Context context;

	public class ExecuteDataAsync extends AsyncTask<String, Integer, String> {
		/**
		 * volatile because the UI thread clears it through onCancelled while doInBackground reads
		 * it on a worker thread.
		 */
		private volatile boolean executedata = true;
		/**
		 * True from onPreExecute until stop or finish; executeStartPlay checks it to avoid
		 * starting a second loop.
		 */
		private boolean isrunning = false;

		@Override
		protected void onPreExecute() {
			setExecutedata(true);
			setIsrunning(true);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			setExecutedata(false);
			setIsrunning(false);
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			setIsrunning(false);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// Loops until executedata is set false; each pass counts four one-second sleeps and
			// then publishes to move one page. The shared counter elapsedSeconds is reset by
			// onPageSelected, so a manual swipe restarts the four seconds.
			while (isExecutedata()) {
				try {
					elapsedSeconds = 0;
					while (elapsedSeconds < 4) {
						Thread.sleep(1000);
						elapsedSeconds++;
					}
					publishProgress(0);
				} catch (InterruptedException e) {
					// An interrupt only cuts the current wait short; the outer loop goes on while
					// executedata stays true.
					e.printStackTrace();
				}
			}
			return "";
		}

		protected void onProgressUpdate(Integer... values) {
			// UI线程
			autoMove();
			super.onProgressUpdate(values);
		}

		public boolean isIsrunning() {
			return isrunning;
		}

		public void setIsrunning(boolean isrunning) {
			this.isrunning = isrunning;
		}

		public boolean isExecutedata() {
			return executedata;
		}

		public void setExecutedata(boolean executedata) {
			this.executedata = executedata;
		}

	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {
			// 当前的页面条目确定的时候

			if (getAlAdvertinfos() != null && getAlAdvertinfos().size() > 0) {

				// page indexes the same list as topcurrentindex, so autoMove continues from a page
				// the user chose.
				topcurrentindex = page;
				ShowLinkedModel showModel = (ShowLinkedModel) getAlAdvertinfos().get(page);
				if (showModel != null) {
					advTextView.setText(showModel.getTitle());
					refreshViewFlipperPointAdapter(page);
					elapsedSeconds = 0;
				}
			}
		}
	}

	public void executeStartPlay() {
		// Starts auto play unless a loop is already running. The field's first task is executed as
		// is; once stopped, executedata is false, so a new task is created, since an AsyncTask
		// runs only once.
		if (executeDataAsync.isrunning == false) {
			if (executeDataAsync.isExecutedata() == false) {
				executeDataAsync = new ExecuteDataAsync();
			}
			executeDataAsync.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		}
	}

	public void executeStopPlay() {
		if (executeDataAsync.isrunning) {
			// Calling onCancelled directly clears executedata and isrunning. The worker loop then
			// ends at its next check, after finishing its current four-second wait and publishing
			// one more page move.
			executeDataAsync.onCancelled();
		}
	}

	/**
	 * 广告数据加载的监听
	 * 
	 */
	public interface OnLoadHotVedioListener {

		public void onPreExecute();

		/**
		 * hasNoData is true when the load returned a null or empty list.
		 */
		public void loadHotVedioData(boolean hasNoData);

	}

	public interface CallBackViewPagerOnclickListener {
		public void callback(int position);
	}

	public interface CallBackRequestWebDataListener {
		/**
		 * Called on a worker thread; every item in the returned list is cast to ShowLinkedModel
		 * when shown.
		 */
		public List<ShowLinkedModel> doInBackground();
		/**
		 * Called on the UI thread after the adapter, title, dots and OnLoadHotVedioListener have
		 * been updated.
		 */
		public void onPostExecute();
	}

}
