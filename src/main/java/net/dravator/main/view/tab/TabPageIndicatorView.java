/*
 * A RelativeLayout that holds a TabIndicator tab strip with an arrow image at each side. The
 * constructor reads the styled attributes (arrow visibility, selected and default tab colours,
 * arrow icons and strip background), builds the strip and adds both arrows. The strip itself is
 * added to this layout only when the TabIndicator reports its text width through a callback. When
 * arrows are enabled, a scroll listener shows or hides them by scroll state. The public setters
 * pass the current tab, the adapter and the reselect listener straight to the strip.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.d0992.R;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.view.tab.TabIndicator;

public class TabPageIndicatorView extends RelativeLayout {
	private TabIndicator tabPageIndicator;
	private boolean visiableArrow;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private Context context;
	/**
	 * View ids set on the arrow images in addArrow, so the strip's LEFT_OF and RIGHT_OF rules can
	 * refer to them.
	 */
	public static final int resLeftArrowId = 1, resRightArrowId = 2;
	private int screenWidth;

	public TabPageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once here and later compared with the text width the strip reports.
		screenWidth = ScreenSize.getDisplay(context).getWidth();
		this.context = context;
		TypedArray att = context.obtainStyledAttributes(attrs,
				R.styleable.tabPagerStyleable);
		// Indexes follow the order of the tabPagerStyleable array, and index 3 is not read. Both
		// colours fall back to black when unset.
		visiableArrow = att.getBoolean(0, false);
		int selectedTabColor = att.getColor(1, Color.parseColor("#000000"));
		int defaultTabColor = att.getColor(2, Color.parseColor("#000000"));
		int leftArrowResId = att.getResourceId(4, 0);
		int rightArrowResId = att.getResourceId(5, 0);
		int tabScrollViewBgId = att.getResourceId(6, 0);
		att.recycle();
		tabPageIndicator = new TabIndicator(getContext(), selectedTabColor,
				defaultTabColor);
		tabPageIndicator.setBackgroundResource(tabScrollViewBgId);
		tabPageIndicator.setPadding(5, 0, 5, 0);
		// This must run before the visibility check below, because it assigns leftImageView and
		// rightImageView and sets the ids that the layout rules refer to.
		addArrow(leftArrowResId, true);
		addArrow(rightArrowResId, false);
		tabPageIndicator
				.setITabIndicatorListener(new TabIndicator.ITabIndicatorListener() {
					@Override
					public void requestLayout(int textsWidth) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						// Example: with screenWidth 1080, a text width of 540 or more puts the
						// strip between the arrows with ids 1 and 2. A narrower strip is only
						// centred.
						if (textsWidth >= screenWidth / 2) {
							lp.addRule(LEFT_OF, resRightArrowId);
							lp.addRule(RIGHT_OF, resLeftArrowId);
						}
						lp.addRule(CENTER_HORIZONTAL);
						addView(tabPageIndicator, lp);
					}
				});

		// The right arrow already starts invisible in addArrow. INVISIBLE, unlike GONE, keeps both
		// arrows' space, so the strip's rules still hold.
		if (!visiableArrow) {
			leftImageView.setVisibility(INVISIBLE);
			rightImageView.setVisibility(INVISIBLE);
		} else {
			initTabScrollListener();
		}

	}

	/*
	 * 添加 左右箭头
	 */
	private void addArrow(int arrowIconResId, boolean left) {
		ImageView arrowIcon = new ImageView(getContext());
		arrowIcon.setImageResource(arrowIconResId);
		arrowIcon.setOnClickListener(new ArrowClickListener(left));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 2;
		lp.leftMargin = 2;
		if (left) {
			lp.addRule(ALIGN_PARENT_LEFT);
			lp.addRule(CENTER_VERTICAL);
			arrowIcon.setId(resLeftArrowId);
			leftImageView = arrowIcon;
		} else {
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			arrowIcon.setId(resRightArrowId);
			rightImageView = arrowIcon;
			rightImageView.setVisibility(INVISIBLE);
		}
		addView(arrowIcon, lp);
	}

	public class ArrowClickListener implements OnClickListener {
		boolean isLeft;

		public ArrowClickListener(boolean left) {
			isLeft = left;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Maps the strip's scroll status to the arrows: 0 shows only the right arrow, 2 only the left,
	 * and 1 both. Any other value removes both with GONE and sets 5px margins on the strip.
	 */
	public void initTabScrollListener() {
		tabPageIndicator
				.setScrollListener(new TabIndicator.IScrollListener() {
					@Override
					public void scrollStop(int scrollStatus) {
						if (visiableArrow) {
							switch (scrollStatus) {
							case 0:
								leftImageView.setVisibility(View.INVISIBLE);
								rightImageView.setVisibility(View.VISIBLE);
								break;
							case 2:
								rightImageView.setVisibility(View.INVISIBLE);
								leftImageView.setVisibility(View.VISIBLE);
								break;
							case 1:
								rightImageView.setVisibility(View.VISIBLE);
								leftImageView.setVisibility(View.VISIBLE);
								break;
							default:
								rightImageView.setVisibility(View.GONE);
								leftImageView.setVisibility(View.GONE);
								// This needs the strip to have been added by the layout callback,
								// which gave it these RelativeLayout parameters.
								LayoutParams lp = (LayoutParams) tabPageIndicator
										.getLayoutParams();
								int margin = 5;
								lp.leftMargin = margin;
								lp.rightMargin = margin;
								tabPageIndicator.setLayoutParams(lp);
								break;
							}
						}

					}
				});
	}

	/**
	 * 设置当前标签
	 */
	public void setCurrentTab(int selectIndex) {
		// Passes the index straight to the strip's preClickTab.
		tabPageIndicator.preClickTab(selectIndex);
	}

	/**
	 * 设置 标签列表
	 */
	public void setBaseAdapter(BaseAdapter baseAdapter) {
		tabPageIndicator.setBaseAdapter(baseAdapter);
	}

	/**
	 * 标签重复选中监听
	 */
	public void setOnTabSeselectedListener(
			TabIndicator.OnTabSeselectedListener onTabSeselectedListener) {
		tabPageIndicator.setOnTabReselectedListener(onTabSeselectedListener);
	}


}
