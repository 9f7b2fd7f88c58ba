/*
 * Tracks vertical drags on a view through its touch listener and reports the direction each time
 * the finger has moved more than the touch slop vertically, and more vertically than horizontally,
 * since the last report point. The listener returns false, so the view's own touch handling still
 * runs.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 上下滑动手势：手指每竖直移动超过 touch slop 回调一次 orientation(isDown)
 */
public class PageDownGestureEvent {

	private final int touchSlop;
	private GestureOrientationListener orientationListener;
	private boolean tracking;
	private float lastX, lastY;

	public PageDownGestureEvent(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setGestureTouchView(View view, GestureOrientationListener listener) {
		orientationListener = listener;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				track(event);
				// Returning false leaves the event to the view's own handling, so scrolling goes
				// on normally.
				return false;
			}
		});
	}

	private void track(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A stream whose DOWN was not seen here takes its first MOVE as the origin and reports
			// nothing for it.
			if (!tracking) {
				tracking = true;
				lastX = event.getX();
				lastY = event.getY();
				break;
			}
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			// With a slop of 16, a move of dy 20 and dx 5 reports true (down); the point is then
			// reset, so the next report needs another 16 px of travel.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				orientationListener.orientation(dy > 0);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
	}

	public interface GestureOrientationListener {
		/**
		 * @param isDown true when the finger moved down
		 */
		void orientation(boolean isDown);
	}
}
