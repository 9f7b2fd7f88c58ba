/*
 * Lays adapter items out as a waterfall: a horizontal row of vertical column layouts sits in a
 * ScrollView below the pull-to-refresh base, and fillColumns rebuilds every column from scratch,
 * putting each item in whichever column is currently shortest by measured height. The adapter's
 * change and invalidation notices both come through the observer and re-run the same full rebuild.
 * Refresh and load-more calls are passed on to the base class's header and footer methods.
 * setXListViewListener forwards header pulls to onRefresh and footer loads to onLoadMore.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ab.view.listener.AbOnListViewListener;

import net.dravator.d0992.R;

/**
 * Image wall of several columns with pull-to-refresh and load-more: each adapter item goes to the
 * shortest column. The column count is the plaColumnNumber attribute (2 when not set).
 */
public class MultiImageColumnListView extends AbPullToRefreshView {
	/**
	 * Horizontal row, the LinearLayout default, holding one vertical LinearLayout per column;
	 * fillColumns takes its child count as the column count.
	 */
	private final LinearLayout columnsLayout;
	private BaseAdapter adapter;
	/**
	 * Registered only with the current adapter, so a data change rebuilds all columns, not just
	 * the changed rows.
	 */
	private final DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public MultiImageColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
		int columnNumber = a.getInt(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2);
		a.recycle();
		columnsLayout = new LinearLayout(context);
		for (int i = 0; i < columnNumber; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(VERTICAL);
			// Width 0 with weight 1 splits the row's width equally; with 3 columns each gets a
			// third.
			columnsLayout.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(columnsLayout);
		// Height 0 with weight 1 lets the scroll view take the height left over in this layout.
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Replaces any earlier header and footer listeners; listener is called on every pull and every
	 * footer load.
	 */
	public void setXListViewListener(final AbOnListViewListener listener) {
		setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				listener.onRefresh();
			}
		});
		setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				listener.onLoadMore();
			}
		});
	}

	public void startPullRefresh() {
		headerRefreshing();
	}

	public void stopRefresh() {
		onHeaderRefreshFinish();
	}

	public void stopLoadMore() {
		onFooterLoadFinish();
	}

	public void showLoadMore() {
		setLoadMoreEnable(true);
		getFooterView().show();
	}

	public void hideLoadMore() {
		setLoadMoreEnable(false);
		getFooterView().hide();
	}

	/**
	 * baseAdapter must not be null, because it is registered at once; the old adapter is
	 * unregistered first so its later changes no longer rebuild these columns.
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = baseAdapter;
		adapter.registerDataSetObserver(observer);
		fillColumns();
	}

	/**
	 * Each item is measured at the column width so its height can be added to that column's
	 * running total before any layout pass.
	 */
	private void fillColumns() {
		int columnCount = columnsLayout.getChildCount();
		// Before the first layout the width is 0, so the screen width is used instead; for example
		// 720 px and 2 columns measure each item exactly 360 px wide.
		int width = columnsLayout.getWidth() > 0 ? columnsLayout.getWidth() : getResources()
				.getDisplayMetrics().widthPixels;
		int widthSpec = MeasureSpec.makeMeasureSpec(width / columnCount, MeasureSpec.EXACTLY);
		// An unspecified height makes each item report its full natural height.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int[] heights = new int[columnCount];
		// Every rebuild starts with empty columns, and getView receives a null convertView, so all
		// item views are created anew.
		for (int c = 0; c < columnCount; c++) {
			((LinearLayout) columnsLayout.getChildAt(c)).removeAllViews();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// The strict comparison sends ties to the lowest index: with heights {300, 200, 200}
			// the item goes to column 1, and with all zeros it goes to column 0.
			int shortest = 0;
			for (int c = 1; c < columnCount; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			LinearLayout column = (LinearLayout) columnsLayout.getChildAt(shortest);
			View item = adapter.getView(i, null, column);
			column.addView(item);
			// Only the item's measured height is added, so column padding is not counted in the
			// totals.
			item.measure(widthSpec, unspecified);
			heights[shortest] += item.getMeasuredHeight();
		}
	}
}
