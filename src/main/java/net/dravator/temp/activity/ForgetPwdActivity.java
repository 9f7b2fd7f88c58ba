/*
 * Sends a password recovery request for an email address and, on success, moves to
 * PwdSuccessActivity with that address. The input is validated locally, then UserAction.findPwd
 * runs and its listener shows the result in an alert view. Moving on waits for the alert's
 * animation to end: stopAnim checks sendSuccess, which only a 2002 status sets, and then launches
 * the next screen and finishes this one.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText etEmail;
	private TextView tvAlertError;
	private UserAction userAction;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	/**
	 * Set only by a successful send and never cleared; it decides both whether stopAnim moves on
	 * and whether the input is enabled again.
	 */
	private boolean sendSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forgetpwd_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("找回密码",R.xml.white_back_click);
		initWidget();
	}

	public void initWidget() {

		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		// The email field uses the layout id etPhoneNum.
		etEmail = (EditText) findViewById(R.id.etPhoneNum);
        softKeyboardManager=KeyboardManager.getStance();
        alertView = (UIAlertView)findViewById(R.id.alertView);
        alertView.setAnimListener(new UIAlertView.IAnimListener(){

			@Override
			public void stopAnim() {
				if(sendSuccess){
					// Reads the address from the field again, which still holds it because the
					// field stays disabled after a successful send.
					PwdSuccessActivity.launcher(ForgetPwdActivity.this, etEmail.getText().toString().trim());
					ForgetPwdActivity.this.finish();
				}
			}});
        
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}
			@Override
			public void onPostExecute() {
				Object object = userAction.getData();
				if(object != null){
					StatusModel result = (StatusModel)object;
					// 2002 counts as success; any other status shows the message returned in
					// getData.
					switch (result.getStatus()) {
					case 2002:
						sendSuccess = true;
						BeHaviorUtils.customEventStatistics(ForgetPwdActivity.this, "", "026", "通过邮箱密码找回");
						alertView.show(R.drawable.request_success,"发送成功");
						break;
					default:
						alertView.show(R.drawable.network_error, result.getData());
						break;
					}
				}else{
					alertView.show(R.drawable.network_error, "发送失败");
				}
				// The input is enabled again on every outcome but success, including a null result;
				// success moves on with the address sent once the alert ends.
				if (!sendSuccess) {
					enableView();
				}
			}
		});
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			if (checkInput()) {
				// The keyboard is hidden after validation passes and before the network check, so
				// it closes even when offline.
				softKeyboardManager.hidenSoftKeyboard(this, etEmail.getWindowToken());
				if(UIApplication.application.isHasNetWork()){
					String email = etEmail.getText().toString().trim();
					// Clears an error left by an earlier failed validation before the request
					// starts.
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					userAction.findPwd(email);
				}else{
					// Offline, only a toast is shown and no request is made, so the view stays
					// enabled.
					ToastView.showToast(R.string.network_error);
				}
			}
			break;
		}
	}

	public void disableView() {
		etEmail.setEnabled(false);
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etEmail.setEnabled(true);
		btnRegister.setClickable(true);
	}

	// 验证输入
	public boolean checkInput() {
		boolean state = false;
		// Emptiness is tested on the raw text, while the format check uses the trimmed text.
		if (!TextUtils.isEmpty(etEmail.getText().toString())) {
			if (!ValidateInputUtil.checkEmail(etEmail.getText().toString().trim())) {
				setErrorAlert(R.string.input_emial_error);
			} else {
				state = true;
			}
		} else {
			setErrorAlert(R.string.input_email_null);
		}
		return state;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this,getClass().getName());
		AnalyticsAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
