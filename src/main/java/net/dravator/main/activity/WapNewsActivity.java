package net.dravator.main.activity;

import android.os.Bundle;

import net.dravator.d0992.R;
import net.dravator.temp.activity.CommentActivity;

/**
 * A news item shown as a web page ("linkUrl"); with "isNeedComment" the right button opens the
 * comments of news "id".
 */
public class WapNewsActivity extends WapDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the default false gives a plain titled page with no right button.
		if (getIntent().getBooleanExtra("isNeedComment", false)) {
			showAllButton("详情", R.xml.detail_back_click, R.xml.detail_comment_click);
		} else {
			setTitle("详情");
		}
	}

	@Override
	public void onClickRight() {
		// Without an "id" extra, null is passed on.
		CommentActivity.commentLauncher(this, getIntent().getStringExtra("id"));
	}
}
