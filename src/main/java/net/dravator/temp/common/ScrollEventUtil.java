/*
 * Tracks in static fields whether the current vertical touch gesture is moving downward, measured
 * from the point where the finger went down.
 */
package net.dravator.temp.common;

import android.view.MotionEvent;

public class ScrollEventUtil {
	private static float mLastMotionX;
	private static float mLastMotionY;
	public static boolean scrollDown = false;
	public static void dispatchTouchEvent(MotionEvent ev){
		 final int action = ev.getAction();
	        final float x = ev.getX();
	        final float y = ev.getY();

	        switch (action) {
	            case MotionEvent.ACTION_DOWN: {
	                mLastMotionX = x;
	                mLastMotionY = y;
	                scrollDown = false;
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                final float xDiff = Math.abs(x - mLastMotionX);
	                final float yDiff = Math.abs(y - mLastMotionY);

	                // Only moves that are more vertical than horizontal update the flag; for
	                // example, down at (100,200) and a move to (110,260) give xDiff 10 and yDiff
	                // 60, so scrollDown becomes true.
	                if (yDiff > xDiff) {
	                    if (y > mLastMotionY) {
	                        scrollDown = true;
	                    } else
	                    	scrollDown = false;
	                }
	            }
	            break;
		}
		
	}
}
