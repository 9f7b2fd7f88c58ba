/*
 * Collects free-text opinion and posts it through OpinionAction with the current user's id, or 0
 * when no user model is set. The right title button checks the text and the network, then shows a
 * sending progress. While the request runs, that button is not clickable. A reply with status 2002
 * marks success and shows the server's text. When the alert's animation stops, the success flag
 * decides whether the page closes.
 */
package net.dravator.temp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.OpinionAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 提交公众意见: the text is sent with the title bar's right button; the page closes after a
 * success. Extra "title" is the page title ("提交意见" when empty).
 */
public class OpinionSubmitActivity extends BaseActivity {

	private EditText etContent;
	private OpinionAction opinionAction;
	private boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.opinion_submit_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		Bundle bundle = getIntent().getExtras();
		// Extras may be absent, so a missing bundle is treated like an empty title and falls back
		// to the default.
		String title = bundle == null ? null : bundle.getString("title");
		showAllButton(TextUtils.isEmpty(title) ? "提交意见" : title, R.xml.detail_back_click, R.xml.send_ask_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		etContent = (EditText) findViewById(R.id.etContent);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (success) {
					finishactivity(OpinionSubmitActivity.this);
				}
			}
		});
		opinionAction = new OpinionAction(this);
		opinionAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnRight.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) opinionAction.getData();
				// 2002 is the only status taken as success. Any other status, or a null reply,
				// shows the error picture, with the fixed text 提交失败 only when there is no reply at
				// all.
				if (result != null && result.getStatus() == 2002) {
					success = true;
					alertView.show(R.drawable.request_success, result.getData());
				} else {
					alertView.show(R.drawable.network_error, result == null ? "提交失败" : result.getData());
				}
				// Re-enabled on both outcomes, so a failed submit can be retried.
				btnRight.setClickable(true);
			}
		});
	}

	@Override
	public void onClickRight() {
		String content = etContent.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and is never sent.
		if (TextUtils.isEmpty(content)) {
			ToastView.showToast("请输入您的意见！");
		} else if (UIApplication.application.isHasNetWork()) {
			alertView.showProgress(R.string.status_sending);
			opinionAction.sendOpinion(UIApplication.application.getUserModel() == null ? 0
					: UIApplication.application.getUserModel().getUserId(), content);
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}
}
