/*
 * Shows a dimmed overlay with a bottom panel for picking a picture source: a camera button
 * reporting 1, an album button reporting 2, and cancel. The overlay and cancel share the hiding
 * listener, and the panel is clickable so taps inside it stay there. A choice only calls the
 * listener and does not close the panel. back() closes the panel when it is open and tells the
 * caller whether it did.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 选择图片来源：半透明遮罩 + 底部面板（拍照 = 1、相册 = 2、取消）
 */
public class UIMediaChoiceView extends FrameLayout {

	private IMediaChoiceListener mediaChoiceListener;

	public UIMediaChoiceView(Context context) {
		super(context);
		init(context);
	}

	public UIMediaChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setBackgroundColor(0x66000000);
		View.OnClickListener hideClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiden();
			}
		};
		setOnClickListener(hideClick);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(pad, pad, pad, pad);
		panel.setClickable(true);
		// Buttons stack in the order they are added: camera, album, then cancel.
		addChoice(panel, "拍照", 1);
		addChoice(panel, "从相册选择", 2);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(hideClick);
		panel.addView(btnCancel);

		addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setVisibility(View.GONE);
	}

	/**
	 * type is captured per button, so each click reports the value that button was built with.
	 */
	private void addChoice(LinearLayout panel, String text, final int type) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel stays open after a choice; the listener has to call hiden() itself.
				if (mediaChoiceListener != null) {
					mediaChoiceListener.choice(type);
				}
			}
		});
		panel.addView(button);
	}

	public void setMediaChoiceListener(IMediaChoiceListener mediaChoiceListener) {
		this.mediaChoiceListener = mediaChoiceListener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hiden() {
		setVisibility(View.GONE);
	}

	/**
	 * 返回键：面板打开时关闭它并返回 true
	 */
	public boolean back() {
		// Returns false when already hidden, so the caller's own back handling can run.
		if (getVisibility() == View.VISIBLE) {
			hiden();
			return true;
		}
		return false;
	}

	/**
	 * type: 1 拍照，2 相册
	 */
	public interface IMediaChoiceListener {
		void choice(int type);
	}
}
