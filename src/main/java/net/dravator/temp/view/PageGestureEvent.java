package net.dravator.temp.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面左右滑动手势：水平滑过屏幕宽度的 1/4 时回调 orientation(isLeft)
 */
public class PageGestureEvent {

	private final int minDistance;
	private GestureOrientationListener orientationListener;
	private boolean tracking;
	private float startX, startY;

	public PageGestureEvent(Activity activity) {
		// A quarter of the screen width, e.g. 270 px on a 1080 px wide screen.
		minDistance = activity.getResources().getDisplayMetrics().widthPixels / 4;
	}

	public void setGestureTouchView(View view, GestureOrientationListener listener) {
		orientationListener = listener;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				track(event);
				// The view still handles the touch; taking it here keeps MOVE/UP coming even for a
				// plain layout that would not take the DOWN itself.
				v.onTouchEvent(event);
				return true;
			}
		});
	}

	private void track(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A stream taken over from a child (e.g. a ScrollView intercepting) starts at its first MOVE.
			if (!tracking) {
				tracking = true;
				startX = event.getX();
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Tracking is reset first, so the next stream starts from its own first point.
			tracking = false;
			float dx = event.getX() - startX;
			float dy = event.getY() - startY;
			// The swipe must pass minDistance and move more than twice as far sideways as
			// vertically. For example, dx -300 with dy 100 counts as a left swipe.
			if (Math.abs(dx) > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
				orientationListener.orientation(dx < 0);
			}
			break;
		// A cancelled stream ends without a callback.
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
	}

	public interface GestureOrientationListener {
		/**
		 * @param isLeft true when the finger moved to the left
		 */
		void orientation(boolean isLeft);
	}
}
