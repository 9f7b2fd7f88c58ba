// Replacement for the AndBase library's SlidingMenu, written from its callers: content with a left and a right menu behind it.
package com.ab.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The left menu, the right (secondary) menu and the content are real views in this frame. Showing
 * a menu makes it visible and moves the content aside by the menu's width (this view's width less
 * the behind offset). A horizontal drag opens a menu the mode allows (LEFT, RIGHT, LEFT_RIGHT)
 * where the touch mode allows it (MARGIN: from the screen edge, FULLSCREEN: anywhere, NONE: not
 * at all); a drag back or a tap on the visible content closes an open menu.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOW_CONTENT = 0;
	private static final int SHOW_LEFT = 1;
	private static final int SHOW_RIGHT = 2;
	private static final int MARGIN_DIP = 48;

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout leftMenu;
	private final FrameLayout rightMenu;
	private final FrameLayout content;
	private final int touchSlop;
	private final int marginThreshold;
	private final Paint fadePaint = new Paint();

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private int showing = SHOW_CONTENT;
	private OnClosedListener onClosedListener;

	private float downX;
	private float downY;
	private boolean dragging;
	private int dragSide;
	private float dragBase;
	private float dragOffset;

	public SlidingMenu(Context context) {
		super(context);
		leftMenu = new FrameLayout(context);
		rightMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		addView(leftMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(rightMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		leftMenu.setVisibility(INVISIBLE);
		rightMenu.setVisibility(INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginThreshold = (int) (MARGIN_DIP * getResources().getDisplayMetrics().density);
	}

	void setContent(int layoutResId) {
		inflateInto(content, layoutResId);
	}

	void setMenu(int layoutResId) {
		inflateInto(leftMenu, layoutResId);
	}

	public void setSecondaryMenu(int layoutResId) {
		inflateInto(rightMenu, layoutResId);
	}

	private void inflateInto(FrameLayout frame, int layoutResId) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, frame, true);
	}

	/**
	 * Any int is taken here, while the library throws for a mode other than LEFT, RIGHT or
	 * LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int dimenResId) {
		behindOffset = getResources().getDimensionPixelSize(dimenResId);
		((LayoutParams) leftMenu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) rightMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	public void setShadowWidthRes(int dimenResId) {
		shadowWidth = getResources().getDimensionPixelSize(dimenResId);
		invalidate();
	}

	/**
	 * One drawable serves both menus here, mirrored for the right one; the library draws this for
	 * the left menu only and takes the right menu's shadow from setSecondaryShadowDrawable.
	 */
	public void setShadowDrawable(int drawableResId) {
		shadowDrawable = getContext().getDrawable(drawableResId);
		invalidate();
	}

	/** How dark (0..1) a menu is drawn while it is only partly open. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnClosedListener(OnClosedListener onClosedListener) {
		this.onClosedListener = onClosedListener;
	}

	public boolean isMenuShowing() {
		return showing != SHOW_CONTENT;
	}

	public void showMenu() {
		show(SHOW_LEFT);
	}

	public void showSecondaryMenu() {
		show(SHOW_RIGHT);
	}

	/** Closes an open menu; the OnClosedListener hears of it. */
	public void showContent() {
		show(SHOW_CONTENT);
	}

	/**
	 * The content jumps to the target offset at once, and the listener hears of a close at once;
	 * the library scrolls there with an animation.
	 */
	private void show(int target) {
		boolean wasOpen = showing != SHOW_CONTENT;
		showing = target;
		dragging = false;
		applyOffset();
		if (wasOpen && target == SHOW_CONTENT && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	private int menuWidth() {
		return getWidth() - behindOffset;
	}

	private float offset() {
		if (dragging) {
			return dragOffset;
		}
		return showing == SHOW_LEFT ? menuWidth() : showing == SHOW_RIGHT ? -menuWidth() : 0;
	}

	private void applyOffset() {
		float offset = offset();
		content.setTranslationX(offset);
		leftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		rightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyOffset();
	}

	private boolean onVisibleContent(float x) {
		float offset = offset();
		return showing == SHOW_LEFT ? x >= offset : x <= getWidth() + offset;
	}

	/** Starts a drag when the move is horizontal and may open or close a menu from here. */
	private boolean startDrag(float dx, float dy) {
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		int side = dx > 0 ? 1 : -1;
		boolean allowed;
		if (showing == SHOW_LEFT) {
			allowed = side < 0;
			side = 1;
		} else if (showing == SHOW_RIGHT) {
			allowed = side > 0;
			side = -1;
		} else if (touchModeAbove == TOUCHMODE_NONE) {
			allowed = false;
		} else {
			boolean fromEdge = side > 0 ? downX <= marginThreshold : downX >= getWidth() - marginThreshold;
			allowed = (touchModeAbove == TOUCHMODE_FULLSCREEN || fromEdge) && (side > 0 ? mode != RIGHT : mode != LEFT);
		}
		if (allowed) {
			dragBase = offset();
			dragSide = side;
			dragOffset = dragBase;
			dragging = true;
		}
		return allowed;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return showing != SHOW_CONTENT && onVisibleContent(downX);
		case MotionEvent.ACTION_MOVE:
			return dragging || startDrag(ev.getX() - downX, ev.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev.getX() - downX, ev.getY() - downY)) {
				float w = menuWidth();
				float offset = dragBase + ev.getX() - downX;
				dragOffset = dragSide > 0 ? Math.max(0, Math.min(w, offset)) : Math.max(-w, Math.min(0, offset));
				applyOffset();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				float half = menuWidth() / 2f;
				if (dragSide > 0) {
					show(dragOffset > half ? SHOW_LEFT : SHOW_CONTENT);
				} else {
					show(dragOffset < -half ? SHOW_RIGHT : SHOW_CONTENT);
				}
			} else if (showing != SHOW_CONTENT && onVisibleContent(ev.getX())) {
				show(SHOW_CONTENT);
			}
			return true;
		default:
			return true;
		}
	}

	/** Draws the fade over a partly open menu and the shadow along the content's edge. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float offset = offset();
		int w = menuWidth();
		if (offset == 0 || w <= 0) {
			return;
		}
		float edge = offset > 0 ? offset : getWidth() + offset;
		int alpha = (int) (fadeDegree * 255 * (1 - Math.abs(offset) / w));
		if (alpha > 0) {
			fadePaint.setColor(alpha << 24);
			if (offset > 0) {
				canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
			} else {
				canvas.drawRect(edge, 0, getWidth(), getHeight(), fadePaint);
			}
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			canvas.save();
			if (offset < 0) {
				// the right menu's shadow is the left one mirrored about the content's edge
				canvas.scale(-1, 1, edge, 0);
			}
			shadowDrawable.setBounds((int) edge - shadowWidth, 0, (int) edge, getHeight());
			shadowDrawable.draw(canvas);
			canvas.restore();
		}
	}
}
