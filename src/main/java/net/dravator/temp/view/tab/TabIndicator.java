package net.dravator.temp.view.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs, one TextView per adapter item; the selected tab gets the selected
 * colour and is scrolled into the middle.
 */
public class TabIndicator extends HorizontalScrollView {

	public interface ITabIndicatorListener {
		/**
		 * Called once, when the first tabs are measured; textsWidth is their total width.
		 */
		void requestLayout(int textsWidth);
	}

	public interface IScrollListener {
		/**
		 * 0 = at the start, 1 = in the middle, 2 = at the end, 3 = the tabs fit and do not
		 * scroll.
		 */
		void scrollStop(int scrollStatus);
	}

	public interface OnTabSeselectedListener {
		void onTabReselected(int position, TextView tabView);
	}

	/**
	 * Values passed to IScrollListener.scrollStop.
	 */
	private static final int SCROLL_START = 0, SCROLL_MIDDLE = 1, SCROLL_END = 2, SCROLL_NONE = 3;
	private final LinearLayout tabLayout;
	private final int selectedTabColor;
	private final int defaultTabColor;
	private int selectedIndex;
	/**
	 * Makes requestLayout fire only for the first adapter set, not for later ones.
	 */
	private boolean layoutRequested;
	/**
	 * Matches no status, so the first report always reaches the listener.
	 */
	private int scrollStatus = -1;
	private ITabIndicatorListener iTabIndicatorListener;
	private IScrollListener scrollListener;
	private OnTabSeselectedListener onTabReselectedListener;
	private final Runnable scrollStopCheck = new Runnable() {

		@Override
		public void run() {
			reportScrollStatus();
		}
	};

	public TabIndicator(Context context, int selectedTabColor, int defaultTabColor) {
		super(context);
		this.selectedTabColor = selectedTabColor;
		this.defaultTabColor = defaultTabColor;
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setITabIndicatorListener(ITabIndicatorListener iTabIndicatorListener) {
		this.iTabIndicatorListener = iTabIndicatorListener;
	}

	public void setScrollListener(IScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setOnTabReselectedListener(OnTabSeselectedListener onTabReselectedListener) {
		this.onTabReselectedListener = onTabReselectedListener;
	}

	/**
	 * Builds one tab per adapter item; a tap selects the tab and is passed to the
	 * OnTabSeselectedListener.
	 */
	public void setBaseAdapter(BaseAdapter baseAdapter) {
		tabLayout.removeAllViews();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int textsWidth = 0;
		for (int i = 0; i < baseAdapter.getCount(); i++) {
			final int position = i;
			// Adapter views must be TextViews, since selection sets their text colour.
			final TextView tab = (TextView) baseAdapter.getView(i, null, tabLayout);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selection is updated before the listener runs, so the listener sees the new
					// state. It runs even when the tab was already selected.
					preClickTab(position);
					if (onTabReselectedListener != null) {
						onTabReselectedListener.onTabReselected(position, tab);
					}
				}
			});
			tabLayout.addView(tab);
			// Measured unconstrained to get each tab's natural width before layout. For example,
			// tabs of 80, 120 and 100 px sum to 300.
			tab.measure(unspecified, unspecified);
			textsWidth += tab.getMeasuredWidth();
		}
		// The previous selection is kept but clamped to the last tab. With no tabs, -1 becomes 0
		// in preClickTab.
		preClickTab(Math.min(selectedIndex, tabLayout.getChildCount() - 1));
		if (!layoutRequested && iTabIndicatorListener != null) {
			layoutRequested = true;
			iTabIndicatorListener.requestLayout(textsWidth);
		}
	}

	/**
	 * Selects a tab from code, without calling the OnTabSeselectedListener.
	 */
	public void preClickTab(int index) {
		// A negative index selects tab 0.
		selectedIndex = Math.max(index, 0);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == selectedIndex);
			tab.setTextColor(i == selectedIndex ? selectedTabColor : defaultTabColor);
		}
		// With no tabs there is nothing to scroll to.
		if (selectedIndex < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(selectedIndex);
			// Posted because the tab's left and width are known only after layout.
			post(new Runnable() {

				@Override
				public void run() {
					// Centres the tab. For example, left 400, width 100 in a 360 px strip scrolls
					// to 400 - 130 = 270. The scroll is clamped to the content.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reports on layout too, so a strip whose tabs fit reports 3 without any scroll.
		reportScrollStatus();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The status is reported once the scrolling has come to rest.
		removeCallbacks(scrollStopCheck);
		// Each scroll step pushes the report back, so it runs only after 100 ms without scrolling.
		postDelayed(scrollStopCheck, 100);
	}

	/**
	 * Reports the scroll status when it differs from the last one reported.
	 */
	private void reportScrollStatus() {
		if (scrollListener == null) {
			return;
		}
		// The content width minus the visible width, e.g. 900 - 360 = 540 px of possible scroll.
		// Zero or less means the tabs fit.
		int maxScroll = tabLayout.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
		int status;
		if (maxScroll <= 0) {
			status = SCROLL_NONE;
		} else if (getScrollX() <= 0) {
			status = SCROLL_START;
		} else if (getScrollX() >= maxScroll) {
			status = SCROLL_END;
		} else {
			status = SCROLL_MIDDLE;
		}
		if (status != scrollStatus) {
			scrollStatus = status;
			scrollListener.scrollStop(status);
		}
	}
}
