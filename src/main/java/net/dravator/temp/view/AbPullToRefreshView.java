/*
 * onInterceptTouchEvent watches each gesture. Once checkPull sees a drag past the touch slop with
 * the content at its end, pullState leaves PULL_NONE, the rest of the gesture comes to
 * onTouchEvent, and the header or footer grows with the damped finger distance. Releasing at full
 * row height starts a refresh or load; releasing earlier collapses it. The refreshing and loading
 * flags stay set until the owner calls onHeaderRefreshFinish or onFooterLoadFinish, and until then
 * no new pull of that kind can start.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.chinainternetthings.listviewrefresh.XListView;
import com.chinainternetthings.listviewrefresh.XListView.StateView;

/**
 * Vertical layout around the list or grid of its layout file: pulling down at the top of the
 * content refreshes, pulling up at its end loads more. The header sits above the content and the
 * footer below it; both stay collapsed until pulled or busy.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/**
	 * The header or footer grows by the finger distance divided by 1.8. For example, a 90 px drag
	 * grows it by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private final XListView.HeaderView headerView;
	private final XListView.FooterView footerView;
	private final int touchSlop;
	private View contentView;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterLoadListener onFooterLoadListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;
	private int pullState = PULL_NONE;
	private float downY;
	private float lastY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new XListView.HeaderView(context);
		// Adding the header in the constructor makes it child 0, ahead of the inflated children.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerView = new XListView.FooterView(context);
		// The footer starts with zero height and is added only after inflation, so it ends up
		// last.
		footerView.setVisiableHeight(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child after the header is the content; it takes the room between header
		// and footer.
		if (getChildCount() > 1) {
			contentView = getChildAt(1);
			LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
			// A height of 0 with weight 1 lets the content take all the height that the header and
			// footer leave.
			lp.height = 0;
			lp.weight = 1;
			contentView.setLayoutParams(lp);
		}
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		onFooterLoadListener = listener;
	}

	public XListView.HeaderView getHeaderView() {
		return headerView;
	}

	public XListView.FooterView getFooterView() {
		return footerView;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	/**
	 * Shows the refreshing header and asks the listener for data.
	 */
	public void headerRefreshing() {
		// While refreshing is true, checkPull starts neither a pull-down nor a pull-up.
		refreshing = true;
		headerView.setVisiableHeight(headerView.getRowHeight());
		headerView.setState(StateView.STATE_LOADING);
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		loading = true;
		footerView.setVisiableHeight(footerView.getRowHeight());
		footerView.setState(StateView.STATE_LOADING);
		if (onFooterLoadListener != null) {
			onFooterLoadListener.onFooterLoad(this);
		}
	}

	/**
	 * The refresh listener must call this when its data arrives; otherwise refreshing stays true
	 * and pulls stay blocked.
	 */
	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setState(StateView.STATE_NORMAL);
		headerView.setVisiableHeight(0);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setState(StateView.STATE_NORMAL);
		footerView.setVisiableHeight(0);
	}

	private boolean canContentScroll(int direction) {
		if (contentView instanceof AbsListView) {
			return ((AbsListView) contentView).canScrollList(direction);
		}
		// A null content counts as unable to scroll, which leaves pulls allowed.
		return contentView != null && contentView.canScrollVertically(direction);
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop with the content at its end.
	 */
	private void checkPull(float y) {
		float dy = y - downY;
		// A positive dy means the finger moved down. A pull-down needs the content to be unable to
		// scroll further toward its top (-1), and a pull-up needs it to be unable to scroll
		// further toward its end (1).
		if (dy > touchSlop && pullRefreshEnable && !refreshing && !canContentScroll(-1)) {
			pullState = PULL_DOWN;
		} else if (dy < -touchSlop && loadMoreEnable && !loading && !refreshing
				&& !canContentScroll(1)) {
			pullState = PULL_UP;
		}
		// lastY starts here so the first pulling move is measured from this point, not from the
		// down point.
		lastY = y;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullState = PULL_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullState == PULL_NONE) {
			checkPull(ev.getY());
		}
		// Returning true once a pull has started takes the rest of the gesture away from the
		// content.
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE) {
				checkPull(ev.getY());
				break;
			}
			int dy = (int) ((ev.getY() - lastY) / OFFSET_RADIO);
			lastY = ev.getY();
			StateView pulled = pullState == PULL_DOWN ? headerView : footerView;
			// On a pull-up the finger moves up, which gives a negative dy, so it is negated to
			// grow the footer.
			pulled.setVisiableHeight(pulled.getVisiableHeight() + (pullState == PULL_DOWN ? dy : -dy));
			// The view turns READY once its visible height reaches its row height and falls back
			// to NORMAL below that.
			pulled.setState(pulled.getVisiableHeight() >= pulled.getRowHeight() ? StateView.STATE_READY
					: StateView.STATE_NORMAL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState == PULL_DOWN) {
				if (headerView.getState() == StateView.STATE_READY) {
					headerRefreshing();
				} else {
					headerView.setVisiableHeight(0);
				}
			} else if (pullState == PULL_UP) {
				if (footerView.getState() == StateView.STATE_READY) {
					footerLoading();
				} else {
					footerView.setVisiableHeight(0);
				}
			}
			pullState = PULL_NONE;
			break;
		}
		// Always consuming the event keeps the moves coming even when no child took the down.
		return true;
	}
}
