/*
 * Lets the user write a question, pick whom to ask on a separate selection screen, and submit it.
 * Tapping the right title button checks the phone and the content, then requires a chosen target
 * and a network, and only then builds a parameter map and hands it to QuestionAction. The button
 * stays unclickable until the action's onPostExecute reports back. The result is shown in
 * UIAlertView, and when its animation ends the activity closes only if the submission succeeded.
 * The chosen target arrives through onActivityResult and is kept in askPeople.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.QuestionAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AskPeopleTree;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 发起提问并提交
 */
public class QueSubmitActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout askSelectLay, submitRel;// 选择提问对象点击
	private EditText nameInput, phoneInput;
	private TextView selectText;// 选择提问对象

	private String title;
	private Bundle bundle;
	private EditText askContent;

	private KeyboardManager softKeyboardManager;

	/**
	 * Set only by onActivityResult and stays null until a target is chosen; while it is null the
	 * click handler refuses to send.
	 */
	private AskPeopleTree askPeople;// 提问对象
	/**
	 * Request code that onActivityResult matches to recognise the return from AskSelectActivity.
	 */
	private static final int QueRequestCode = 10001;

	private QuestionAction questionSubAction;
	/**
	 * Becomes true once a submission returns status 2002; the alert's animation listener reads it
	 * to decide whether to close the screen.
	 */
	private boolean success = false;
	private UIAlertView alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_submit_layout);
		super.initView();

		bundle = getIntent().getExtras();
		showAllButton("发起提问", R.xml.detail_back_click,
				R.xml.question_ask_click);
		btnRight.setOnClickListener(this);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		initWidget();
	}

	private void initWidget() {

		submitRel = (RelativeLayout) findViewById(R.id.submit);
		initGestureEvent(submitRel, this);
		askContent = (EditText) findViewById(R.id.inputContent);
		nameInput = (EditText) findViewById(R.id.nameInput);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		askSelectLay = (RelativeLayout) findViewById(R.id.askSelectLay);
		askSelectLay.setOnClickListener(this);
		selectText = (TextView) findViewById(R.id.select);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// Runs when the alert animation stops, so the success message is seen before the screen
		// closes; after a failure the form stays open for another try.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (success)
					QueSubmitActivity.finishactivity(QueSubmitActivity.this);
			}
		});
		questionSubAction = new QuestionAction(this);
		questionSubAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// A null getData() counts as a failed request; otherwise the result is cast to
				// StatusModel, and 2002 is the only status counted as success, while any other
				// status shows the server's data text.
				Object object = questionSubAction.getData();
				if (object != null) {
					StatusModel result = (StatusModel) object;
					int resultCode = result.getStatus();
					if (2002 == resultCode) {
						success = true;
						alertView.show(R.drawable.request_success, "您的问题已提交");
					} else {
						alertView.show(R.drawable.network_error,
								result.getData());
					}
				} else {
					alertView.show(R.drawable.network_error, "提交失败");
				}
				// Re-enabled in every outcome so the user can submit again; it was disabled just
				// before the request was sent.
				btnRight.setClickable(true);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRight) {
			// Validation runs before the network and target checks, so input errors are reported
			// first.
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						askContent.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					// Disabled before the request to stop double submissions; a branch that ends
					// without sending must restore it, as the missing-target branch does.
					btnRight.setClickable(false);
					// 设置参数
					int uid = UIApplication.application.getUserModel()
							.getUserId();
					if (null != askPeople) {
						int typeId = askPeople.getId();
						HashMap<String, Object> requestParams = new HashMap<String, Object>();
						requestParams.put("uid", uid);
						requestParams.put("typeId", typeId);// 提问对象id
						requestParams.put("userName", nameInput.getText()
								.toString().trim());
						// Only the question text goes through DecodeUitl.encode; the name and the
						// phone are sent trimmed, as typed.
						String contents = DecodeUitl.encode(askContent.getText()
								.toString().trim());
						requestParams.put("contents", contents);
						requestParams.put("userTel", phoneInput.getText()
								.toString().trim());
						questionSubAction.setRequestParams(requestParams);
						questionSubAction.submitQuestion();
						alertView.showProgress(R.string.status_sending);
					} else {
						ToastView.showToast("请选择一个提问对象");
						btnRight.setClickable(true);
					}
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		} else if (v.getId() == R.id.askSelectLay) {
			Intent intent = new Intent(QueSubmitActivity.this,
					AskSelectActivity.class);
			startActivityForResult(intent, QueRequestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not consulted; any non-null Intent returned for QueRequestCode has
		// its "data" extra read.
		switch (requestCode) {
		case QueRequestCode:
			if (data != null) {
				askPeople = (AskPeopleTree) data.getSerializableExtra("data");
				// The label keeps its previous text when the returned target is null or has an
				// empty name.
				if (askPeople != null
						&& !TextUtils.isEmpty(askPeople.getName()))
					selectText.setText(askPeople.getName());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The phone is checked before the content, so only the first failing field gets a toast; the
	 * method returns true only when both pass.
	 */
	public boolean checkInput() {
		boolean re = false;

		String phone = phoneInput.getText().toString().trim();
		if (!ValidateInputUtil.checkMobile(phone)) {
			ToastView.showToast(R.string.input_phone_error);
		} else if (TextUtils.isEmpty(askContent.getText().toString().trim())) {
			ToastView.showToast("请输入您描述的问题！");
		} else {
			re = true;
		}
		return re;
	}
}
