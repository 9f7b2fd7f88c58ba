/*
 * Wraps ViewPager's touch dispatch to share gestures with scrolling parents. On down it blocks
 * parent interception, on a clearly vertical move it allows it again, and on up it reports a tap
 * when the finger barely moved. Every event still goes on to ViewPager's own handling.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pager nested in a scrolling parent (a list header, a sliding menu): it keeps horizontal drags
 * from the parents, leaves vertical ones to them, and reports a tap.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private final int touchSlop;
	private float downX;
	private float downY;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// These distances are measured from the last down; on ACTION_DOWN they are stale, but only
		// MOVE and UP use them.
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Parents are told not to intercept, so a horizontal drag stays with the pager from
			// the start.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, dx 5 and dy 30 with a slop of 8 gives the gesture back to the parent
			// for vertical scrolling.
			if (dy > touchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up within the slop on both axes. The listener runs before ViewPager sees
			// the up.
			if (dx < touchSlop && dy < touchSlop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
