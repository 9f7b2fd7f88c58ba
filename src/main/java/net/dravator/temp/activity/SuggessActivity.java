/*
 * Collects feedback text and submits it through SuggestionAction without a user id. The right
 * title button checks the trimmed text and the network, then shows a sending progress. While the
 * request runs, that button is not clickable. Status 2002 sets the success flag and shows a fixed
 * success string; anything else shows a fixed error string. When the alert's animation stops, the
 * flag decides whether the activity finishes.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.SuggestionAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 意见反馈: the text is sent with the title bar's right button; the page closes after a success.
 */
public class SuggessActivity extends BaseActivity {

	private EditText etContent;
	private SuggestionAction suggestionAction;
	/**
	 * Set only on a 2002 reply and never reset, so once it is true, any later end of the alert
	 * animation closes the page.
	 */
	private boolean success = false;

	/**
	 * Opens the page with no extras.
	 */
	public static void launcher(Context context) {
		launcher(context, SuggessActivity.class, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.suggess_submit_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showAllButton("意见反馈", R.xml.white_back_click, R.xml.suggestion_send_click);
		etContent = (EditText) findViewById(R.id.etContent);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (success) {
					finishactivity(SuggessActivity.this);
				}
			}
		});
		suggestionAction = new SuggestionAction(this);
		suggestionAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnRight.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) suggestionAction.getData();
				if (result != null && result.getStatus() == 2002) {
					success = true;
					alertView.show(R.drawable.request_success, R.string.success_sugesstion);
				} else {
					// A null reply and a non-2002 status share one fixed message here, unlike the
					// opinion page, which shows the server's text.
					alertView.show(R.drawable.network_error, R.string.error_sugesstion);
				}
				btnRight.setClickable(true);
			}
		});
	}

	@Override
	public void onClickRight() {
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastView.showToast(R.string.suggess_null);
		} else if (UIApplication.application.isHasNetWork()) {
			alertView.showProgress(R.string.status_sending);
			suggestionAction.submitSugesstion(content);
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}
}
