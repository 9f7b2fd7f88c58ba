/*
 * Builds a hidden, centred alert box with an icon, a progress bar and a text, and shows one of two
 * modes. show displays the icon and queues hideRunnable after SHOW_TIME, which hides the box and
 * calls stopAnim. showProgress displays the spinner and cancels any queued hide, so the box stays
 * until a later show starts a new timer. Both modes fade in through appear.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示框：图标+文字，淡入后停留一段时间自动消失，消失时回调 IAnimListener.stopAnim；
 * showProgress 显示进度，直到下一次 show
 */
public class UIAlertView extends FrameLayout {

	/**
	 * Milliseconds, passed to postDelayed.
	 */
	private static final long SHOW_TIME = 2000;
	private ImageView ivAlertIcon;
	private ProgressBar progressBar;
	private TextView tvAlertTxt;
	private IAnimListener animListener;

	/**
	 * Runs on the view's message queue; it is the only path that calls stopAnim, so a progress
	 * alert never reports stopping on its own.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
			if (animListener != null) {
				animListener.stopAnim();
			}
		}
	};

	public UIAlertView(Context context) {
		super(context);
		init(context);
	}

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// 16 dp in pixels; at density 2 that is 32 px.
		int pad = (int) (16 * density);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		box.setMinimumWidth((int) (120 * density));
		GradientDrawable bg = new GradientDrawable();
		// Black at alpha 0xCC (204 of 255), about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		box.setBackground(bg);

		ivAlertIcon = new ImageView(context);
		box.addView(ivAlertIcon);
		progressBar = new ProgressBar(context);
		box.addView(progressBar);
		tvAlertTxt = new TextView(context);
		tvAlertTxt.setTextColor(Color.WHITE);
		tvAlertTxt.setTextSize(15);
		tvAlertTxt.setGravity(Gravity.CENTER);
		tvAlertTxt.setPadding(0, pad / 2, 0, 0);
		box.addView(tvAlertTxt);

		addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public void setAnimListener(IAnimListener animListener) {
		this.animListener = animListener;
	}

	public void show(int iconRes, int textRes) {
		show(iconRes, getContext().getString(textRes));
	}

	public void show(int iconRes, String text) {
		// Cancels an earlier timer so it cannot hide this new message early; calling show twice
		// within 2 s restarts the full 2 s.
		removeCallbacks(hideRunnable);
		ivAlertIcon.setImageResource(iconRes);
		ivAlertIcon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		appear(text);
		postDelayed(hideRunnable, SHOW_TIME);
	}

	/**
	 * 进度提示，不会自动消失
	 */
	public void showProgress(int textRes) {
		// The pending hide is removed and no new one is posted, so the box stays visible.
		removeCallbacks(hideRunnable);
		ivAlertIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		appear(getContext().getString(textRes));
	}

	private void appear(String text) {
		tvAlertTxt.setText(text);
		setVisibility(View.VISIBLE);
		// A 300 ms fade from transparent to opaque on every appearance; hiding is immediate.
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		startAnimation(fadeIn);
	}

	public interface IAnimListener {
		void stopAnim();
	}
}
