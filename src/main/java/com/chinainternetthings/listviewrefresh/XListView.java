package com.chinainternetthings.listviewrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a "load more" footer. The list has exactly one
 * header row, which holds the refresh row and the heads added by addXHeadView, so list position 0
 * is always that row and items start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The header grows by the drag distance divided by 1.8, e.g. a 90 px drag opens 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private final HeaderView headerView;
	private final LinearLayout xHeadLayout;
	private final FooterView footerView;
	private IXListViewListener listViewListener;
	private OnScrollListener scrollListener;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	private boolean loadMoreEnable;
	private boolean loadingMore;
	/**
	 * -1 means no gesture is being tracked; it is set back to -1 on up and cancel.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list stays its own scroll listener; the override below only stores the caller's
		// listener, which is passed every event.
		super.setOnScrollListener(this);
		LinearLayout headLayout = new LinearLayout(context);
		headLayout.setOrientation(LinearLayout.VERTICAL);
		headerView = new HeaderView(context);
		headLayout.addView(headerView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		xHeadLayout = new LinearLayout(context);
		xHeadLayout.setOrientation(LinearLayout.VERTICAL);
		xHeadLayout.setVisibility(GONE);
		headLayout.addView(xHeadLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The header row is not selectable, so item clicks never report position 0.
		addHeaderView(headLayout, null, false);
		footerView = new FooterView(context);
		// Load more stays off until showLoadMore() is called.
		footerView.hide();
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable: taps reach the footer's own click listener, not the list's item click.
		addFooterView(footerView, null, false);
	}

	/**
	 * A touch list keeps no key selection; a kept selection would hold its row in place and push
	 * the header out of sight when the header grows.
	 */
	@Override
	public boolean isInTouchMode() {
		return true;
	}

	public void setXListViewListener(IXListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * Adds a view under the refresh row, inside the list's one header; it stays hidden until
	 * showHeadView() unless show is true.
	 */
	public void addXHeadView(View view, boolean show) {
		xHeadLayout.addView(view);
		// Visibility follows the last call, so adding a view with show false hides views added
		// earlier too.
		xHeadLayout.setVisibility(show ? VISIBLE : GONE);
	}

	public void showHeadView() {
		xHeadLayout.setVisibility(VISIBLE);
	}

	/**
	 * Puts the refresh row back to its collapsed "pull to refresh" state.
	 */
	public void normalHeadView() {
		// Clearing refreshing lets pulls and load more start again.
		refreshing = false;
		headerView.setState(StateView.STATE_NORMAL);
		headerView.setVisiableHeight(0);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/**
	 * Shows the refreshing row (when pull-to-refresh is on) and asks the listener for data.
	 */
	public void startPullRefresh() {
		// Set even when pull refresh is off, so load more stays blocked until stopRefresh().
		refreshing = true;
		if (pullRefreshEnable) {
			headerView.setVisiableHeight(headerView.getRowHeight());
			headerView.setState(StateView.STATE_LOADING);
		}
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	public void stopRefresh() {
		// Does nothing while no refresh runs, so a header being dragged is left as it is.
		if (refreshing) {
			normalHeadView();
		}
	}

	public void showLoadMore() {
		loadMoreEnable = true;
		footerView.show();
	}

	public void hideLoadMore() {
		loadMoreEnable = false;
		footerView.hide();
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setState(StateView.STATE_NORMAL);
	}

	private void startLoadMore() {
		// At most one load at a time, never during a refresh, and only while the footer is shown.
		if (loadMoreEnable && !loadingMore && !refreshing && listViewListener != null) {
			loadingMore = true;
			footerView.setState(StateView.STATE_LOADING);
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no ACTION_DOWN was seen for this gesture, the first event starts the tracking.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// With the list at its top a downward drag opens the refresh row.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& getChildCount() > 0 && getChildAt(0).getTop() >= 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// An upward move shrinks an already opened header; setVisiableHeight stops it at
				// 0.
				headerView.setVisiableHeight(headerView.getVisiableHeight()
						+ (int) (deltaY / OFFSET_RADIO));
				// READY once the opened height reaches the full row, e.g. 100 px at density 2.0.
				headerView.setState(headerView.getVisiableHeight() >= headerView
						.getRowHeight() ? StateView.STATE_READY : StateView.STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Released in READY the refresh starts and the row stays open; otherwise it collapses
			// at once.
			if (!refreshing && headerView.getVisiableHeight() > 0) {
				if (headerView.getState() == StateView.STATE_READY) {
					startPullRefresh();
				} else {
					headerView.setVisiableHeight(0);
				}
			}
			break;
		}
		// The list still gets every event, so it scrolls as usual alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that comes to rest with the footer in sight loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount() includes the header and footer rows, so the last position is the footer;
			// startLoadMore ignores it while load more is off.
			startLoadMore();
		}
		// The caller's listener is called after the list's own handling.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * A spinner and a hint on one row inside a container whose height can be changed; each state
	 * shows its own hint, and the spinner only while loading.
	 */
	public static class StateView extends LinearLayout {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_READY = 1;
		public static final int STATE_LOADING = 2;
		private final LinearLayout container;
		private final ProgressBar progressBar;
		private final TextView hintView;
		private final String[] hints;
		private final int rowHeight;
		private int state;

		/**
		 * hints is indexed by state, so it needs three entries: normal, ready, loading.
		 */
		public StateView(Context context, String... hints) {
			super(context);
			this.hints = hints;
			setOrientation(VERTICAL);
			// 50 dp in pixels, e.g. 100 px at density 2.0; the hint's left padding is a fifth of
			// it, 20 px.
			rowHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
			container = new LinearLayout(context);
			// A container lower than the row keeps the row at its bottom, so a partly opened
			// header shows the row's lower part.
			container.setGravity(Gravity.BOTTOM);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			row.addView(progressBar);
			hintView = new TextView(context);
			hintView.setTextColor(Color.GRAY);
			hintView.setPadding(rowHeight / 5, 0, 0, 0);
			row.addView(hintView);
			container.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
			// The container's height is the visible height that setVisiableHeight changes.
			addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
			setState(STATE_NORMAL);
		}

		public void setState(int state) {
			this.state = state;
			// A state outside 0 to hints.length - 1 throws ArrayIndexOutOfBoundsException.
			hintView.setText(hints[state]);
			progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		}

		public int getState() {
			return state;
		}

		public int getRowHeight() {
			return rowHeight;
		}

		public void setVisiableHeight(int height) {
			LayoutParams lp = (LayoutParams) container.getLayoutParams();
			// Negative heights become 0.
			lp.height = Math.max(height, 0);
			container.setLayoutParams(lp);
		}

		public int getVisiableHeight() {
			// The set layout height, not a measured one.
			return container.getLayoutParams().height;
		}

		protected void setProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}

		protected void setContainerVisibility(int visibility) {
			// GONE takes the row out of layout; the StateView itself stays in the list.
			container.setVisibility(visibility);
		}
	}

	/**
	 * The refresh row; collapsed until pulled or refreshing.
	 */
	public static class HeaderView extends StateView {

		public HeaderView(Context context) {
			super(context, "下拉刷新", "松开刷新", "正在刷新...");
			// Starts collapsed; only a pull or startPullRefresh opens it.
			setVisiableHeight(0);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			setProgressBarDrawable(drawable);
		}
	}

	/**
	 * The "load more" row; hide() takes it out of sight entirely.
	 */
	public static class FooterView extends StateView {

		public FooterView(Context context) {
			super(context, "查看更多", "松开加载更多", "正在加载...");
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			setProgressBarDrawable(drawable);
		}

		public void show() {
			setContainerVisibility(VISIBLE);
		}

		public void hide() {
			setContainerVisibility(GONE);
		}
	}
}
