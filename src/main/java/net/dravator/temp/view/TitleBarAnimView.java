/*
 * Turns vertical drags on a scrolling view into show and hide decisions for a title bar. A
 * PageDownGestureEvent reports each direction, which is passed to the optional
 * ScrollOrientationListener every time, while TitleBarAnimListener is called only when the
 * direction changes the stored state. The bar starts shown.
 */
package net.dravator.temp.view;

import android.view.View;

/**
 * 标题栏随滑动显示/隐藏：手指上滑隐藏，下滑显示；状态改变时回调 TitleBarAnimListener
 */
public class TitleBarAnimView {

	private boolean showTitleBar = true;
	private TitleBarAnimListener titleBarAnimListener;
	private ScrollOrientationListener scrollOrientationListener;

	/**
	 * Each call makes a new gesture tracker, which replaces the view's touch listener.
	 */
	public void setTitleView(View scrollView, TitleBarAnimListener titleBarAnimListener) {
		this.titleBarAnimListener = titleBarAnimListener;
		new PageDownGestureEvent(scrollView.getContext()).setGestureTouchView(scrollView,
				new PageDownGestureEvent.GestureOrientationListener() {
					@Override
					public void orientation(boolean isDown) {
						if (scrollOrientationListener != null) {
							scrollOrientationListener.orientation(isDown);
						}
						// With the bar shown, a further downward drag calls nothing; an upward
						// drag sets the state to false and calls titleBarAnim(false) once.
						if (isDown != showTitleBar) {
							showTitleBar = isDown;
							if (TitleBarAnimView.this.titleBarAnimListener != null) {
								TitleBarAnimView.this.titleBarAnimListener.titleBarAnim(showTitleBar);
							}
						}
					}
				});
	}

	public void setScrollOrientationListener(ScrollOrientationListener scrollOrientationListener) {
		this.scrollOrientationListener = scrollOrientationListener;
	}

	public boolean isShowTitleBar() {
		return showTitleBar;
	}

	public interface TitleBarAnimListener {
		/**
		 * 显示 (true) 或隐藏 (false) 标题栏
		 */
		void titleBarAnim(boolean isShow);
	}

	public interface ScrollOrientationListener {
		/**
		 * @param isDown true when the finger moved down
		 */
		void orientation(boolean isDown);
	}
}
