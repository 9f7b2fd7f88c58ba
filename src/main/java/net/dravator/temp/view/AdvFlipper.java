/*
 * Shows ad images in a flipper, one for each ShowLinkedModel entry. addList appends entries, and
 * addView creates an image only for each entry that has none yet, so child index i stays matched
 * to list index i. When a touch is released, a toast reports the index of the displayed child.
 * skipToAdvDetail passes the entry at a given position to a template method that is called by name
 * through Reflection. clear empties the list and the children together, so the next addList starts
 * again from index zero.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;

/**
 * 自定义广告翻页
 */

public class AdvFlipper extends ViewFlipper implements View.OnTouchListener {

	private List<ShowLinkedModel> advList;	
	private Context context;
	
	public String TAG="STEVEN";
	
	public AdvFlipper(Context context) {
		super(context);
		this.context=context;
		// The flipper is its own touch listener, so onTouch below receives every touch on it.
		setOnTouchListener(this);
	}

	public AdvFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setOnTouchListener(this);
	}

	public void addList(List<ShowLinkedModel> alObject) {
		if (advList == null) {
			advList = new ArrayList<ShowLinkedModel>();
		}
		// addView starts at getChildCount(), so only appended entries get images; e.g. with 3
		// children and 5 entries it adds images for indexes 3 and 4.
		advList.addAll(alObject);
		addView();
	}

	public void clear() {
		if (advList != null) {
			advList.clear();
			// The list and the children are emptied together, which keeps addView's start index
			// aligned with the list.
			removeAllViews();
		}
	}

	/**
	 * Adds one full-size ImageView for each entry in advList that has none yet, in list order, so
	 * displayed child i matches advList index i. advList must be non-null here.
	 */
	public void addView() {
		for (int i = getChildCount(); i < advList.size(); i++) {
			ImageView advImg = new ImageView(context);
			ShowLinkedModel advInfo = advList.get(i);
			
			ImageLoaderUtil.displayImage(advImg, advInfo.getImgUrl());
			
			advImg.setScaleType(ImageView.ScaleType.FIT_XY);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			addView(advImg, layoutParams);
		}
	}

	public int getAdvSize() {
		if (advList != null && advList.size() != 0) {
			return advList.size();
		}
		return 0;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			Log.e(TAG, "MotionEvent.ACTION_UP");
			
			// getDisplayedChild is zero-based, so the first ad is reported as 0.
			int currPosition=getDisplayedChild();
			
			ToastView.showToast("点击了第"+currPosition+"个广告");

			break;
		}
		// Returning true for every action consumes the whole gesture, which is what lets ACTION_UP
		// reach this listener after ACTION_DOWN.
		return true;

	}
	
	
	
	/***
	 *跳转到广告专题下的详细
	 * @param position 广告在列表中的位置
	 * 
	 */
	public void skipToAdvDetail( int position ){
		
		// The caller must pass a position from 0 to size-1; this guard covers only a null or empty
		// list.
		if (advList != null && advList.size()>0) {
			
			ShowLinkedModel advInfo=advList.get(position);
			Reflection.callSkipToTemplate( "net.dravator.main.common.TemplateLogic", "skipToTemplate",
                    context,
                    advInfo,
	    			1);
		}
	}

}
