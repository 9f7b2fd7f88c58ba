/*
 * Shows a centred grey text that starts hidden. show sets the reload text and makes the view
 * visible; a tap anywhere on it switches the text to the loading text and then calls load. The
 * view stays visible until gone(), and a later show puts the reload text back.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.d0992.R;

/**
 * 无数据提示，点击重新加载
 */
public class UINotDataView extends LinearLayout {

	private TextView tvNotData;
	private IClickLoadListener clickLoadListener;

	public UINotDataView(Context context) {
		super(context);
		init(context);
	}

	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		tvNotData = new TextView(context);
		// Fully opaque grey.
		tvNotData.setTextColor(0xFF888888);
		tvNotData.setTextSize(15);
		tvNotData.setGravity(Gravity.CENTER);
		addView(tvNotData);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading text is set first, so it appears even when no listener is set.
				tvNotData.setText(R.string.notdata_text_loading);
				if (clickLoadListener != null) {
					clickLoadListener.load();
				}
			}
		});
		setVisibility(View.GONE);
	}

	public void setClickLoadListener(IClickLoadListener clickLoadListener) {
		this.clickLoadListener = clickLoadListener;
	}

	public void show() {
		tvNotData.setText(R.string.notdata_text_reload);
		setVisibility(View.VISIBLE);
	}

	public void gone() {
		setVisibility(View.GONE);
	}

	public interface IClickLoadListener {
		void load();
	}
}
