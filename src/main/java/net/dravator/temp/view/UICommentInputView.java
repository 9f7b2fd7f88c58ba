/*
 * Shows a dimmed full-screen overlay with a comment bar at the bottom, holding a text field and a
 * send button. show makes it visible, focuses the field, asks for the keyboard and reports
 * showState(true); hide closes the keyboard, hides the overlay and reports showState(false). A tap
 * on the dimmed area or a back() call closes it. Send trims the text, shows a toast when it is
 * empty and otherwise passes it to submit, leaving the text and the bar as they are until
 * submitFinish clears and closes it.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.dravator.d0992.R;
import net.dravator.temp.dialog.ToastView;

/**
 * 评论输入框：半透明遮罩 + 底部输入栏（输入框、发送）；点击遮罩或返回键关闭
 */
public class UICommentInputView extends FrameLayout {

	private EditText etComment;
	/**
	 * One listener receives both the submitted text and every visibility change.
	 */
	private IcommentViewVisiableListener listener;

	public UICommentInputView(Context context) {
		super(context);
		init(context);
	}

	public UICommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		// Black at alpha 0x66, about 40% opaque.
		setBackgroundColor(0x66000000);
		// Taps that reach the overlay itself close it; back() only acts while it is visible.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		LinearLayout rlCommentInputLayout = new LinearLayout(context);
		rlCommentInputLayout.setOrientation(LinearLayout.HORIZONTAL);
		rlCommentInputLayout.setGravity(Gravity.CENTER_VERTICAL);
		rlCommentInputLayout.setBackgroundColor(Color.WHITE);
		rlCommentInputLayout.setPadding(pad, pad, pad, pad);
		// 输入栏自己接收点击，不关闭
		rlCommentInputLayout.setClickable(true);

		etComment = new EditText(context);
		etComment.setHint("写评论...");
		etComment.setMaxLines(4);
		// Width 0 with weight 1 gives the field all the width the send button leaves.
		rlCommentInputLayout.addView(etComment, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button btnSend = new Button(context);
		btnSend.setText("发送");
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes text of only spaces count as empty: "   " becomes "", so the
				// toast shows and submit is not called.
				String content = etComment.getText().toString().trim();
				if (content.length() == 0) {
					ToastView.showToast(R.string.status_comment_not_null);
				} else if (listener != null) {
					listener.submit(content);
				}
			}
		});
		rlCommentInputLayout.addView(btnSend);

		addView(rlCommentInputLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setVisibility(View.GONE);
	}

	public void setCommentViewVisiableListener(IcommentViewVisiableListener listener) {
		this.listener = listener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		etComment.requestFocus();
		inputMethodManager().showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
		if (listener != null) {
			listener.showState(true);
		}
	}

	/**
	 * 评论提交成功：清空并关闭
	 */
	public void submitFinish() {
		// Clearing before hiding makes the next show start with an empty field.
		etComment.setText("");
		hide();
	}

	/**
	 * 返回键：输入框打开时关闭它并返回 true
	 */
	public boolean back() {
		// Returns false when already hidden, so the caller can go on with its normal back
		// handling.
		if (getVisibility() == View.VISIBLE) {
			hide();
			return true;
		}
		return false;
	}

	private void hide() {
		// The keyboard is closed through the field's window token before the overlay goes.
		inputMethodManager().hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		setVisibility(View.GONE);
		if (listener != null) {
			listener.showState(false);
		}
	}

	private InputMethodManager inputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public interface IcommentViewVisiableListener {
		void submit(String content);

		void showState(boolean isShow);
	}
}
