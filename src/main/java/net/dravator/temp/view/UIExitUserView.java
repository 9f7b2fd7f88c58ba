/*
 * Shows a dimmed overlay with a bottom panel asking whether to log out, with a log-out button and
 * a cancel button. The overlay and the cancel button share one listener that hides the view, and
 * the panel is clickable so taps inside it stay there. The log-out button only calls the
 * listener's exit and leaves the view's visibility to the caller. show and hiden only switch
 * visibility and report nothing.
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
import android.widget.TextView;

/**
 * 退出登录确认：半透明遮罩 + 底部面板（提示、退出登录、取消）
 */
public class UIExitUserView extends FrameLayout {

	private IExitUserListener exitUserListener;

	public UIExitUserView(Context context) {
		super(context);
		init(context);
	}

	public UIExitUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setBackgroundColor(0x66000000);
		// One listener, shared by the overlay and the cancel button, so both close the same way.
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
		// Taps on the panel are taken here and never reach the overlay's closing listener.
		panel.setClickable(true);

		TextView tvMsg = new TextView(context);
		tvMsg.setText("确定要退出当前账号吗？");
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setPadding(0, pad, 0, pad);
		panel.addView(tvMsg);

		Button btnExitUser = new Button(context);
		btnExitUser.setText("退出登录");
		btnExitUser.setTextColor(Color.RED);
		btnExitUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the button does nothing; the overlay stays open either
				// way.
				if (exitUserListener != null) {
					exitUserListener.exit();
				}
			}
		});
		panel.addView(btnExitUser);

		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(hideClick);
		panel.addView(btnCancel);

		addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Hidden until show is called.
		setVisibility(View.GONE);
	}

	public void setExitUserListener(IExitUserListener exitUserListener) {
		this.exitUserListener = exitUserListener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hiden() {
		setVisibility(View.GONE);
	}

	public interface IExitUserListener {
		void exit();
	}
}
