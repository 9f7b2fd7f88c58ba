/*
 * Completes a phone registration. It shows the number passed in the "phone" extra, validates a
 * nickname and password, and sends both with that number through userAction.registerPhone. The
 * request listener disables the inputs beforehand, maps the returned status to a message on the
 * UIAlertView, then re-enables the inputs. After status 2002, the screen finishes when that
 * alert's animation stops.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class RegisterInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private UserAction userAction;
	private TextView phoneNum;
	private EditText etNickName;
	private EditText etUserPwd;
	private TextView tvAlertError;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	/**
	 * Marks a successful registration; the alert's stopAnim closes the screen only when it is true.
	 */
	private boolean registerSuccess = false;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_information_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("注 册", R.xml.white_back_click);
		initWidget();
	}

	/**
	 * Starts the screen without expecting a result. The context is still cast to Activity for the
	 * transition, so it must be one.
	 */
	public static void launcher(Context context, String phone) {
		Intent intent = new Intent(context, RegisterInformationActivity.class);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	public void initWidget() {
		// The number is read once from the Intent and kept in phone, and every registration
		// attempt sends that same value.
		phone = getIntent().getStringExtra("phone");
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		phoneNum.setText(phone);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		softKeyboardManager = KeyboardManager.getStance();
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (registerSuccess) {
					finishactivity(RegisterInformationActivity.this);
				}
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				// Status 2002 records the registration event and sets the success flag. 3002 shows
				// a fixed message, any other status shows the response's data text, and a null
				// result shows register_error.
				Object object = userAction.getData();
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int result = statusEntity.getStatus();
					switch (result) {
					case 2002:
						registerSuccess = true;
						BeHaviorUtils.customEventStatistics(
								RegisterInformationActivity.this, "", "023",
								"用户注册");
						alertView.show(R.drawable.request_success,
								R.string.register_success);
						break;
					case 3002:
						alertView.show(R.drawable.network_error, "该手机号码已注册");
						break;
					default:
						alertView.show(R.drawable.network_error,
								statusEntity.getData());
						break;
					}
				} else {
					alertView.show(R.drawable.network_error,
							R.string.register_error);
				}
				// Runs on every outcome, so a failed attempt can be corrected and resent right
				// away.
				enableView();
			}
		});
	}

	/**
	 * Takes a string resource id and shows it inline below the form. Only an empty nickname uses
	 * this; password problems appear as toasts.
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnRegister:
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etNickName.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					// The inline error is hidden only after validation and the network check pass,
					// just before the request is sent.
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					userAction.registerPhone(etNickName.getText().toString()
							.trim(), etUserPwd.getText().toString().trim(),
							phone);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
			break;
		default:
			break;
		}
	}

	public void disableView() {
		etNickName.setEnabled(false);
		etUserPwd.setEnabled(false);
		btnRegister.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		etNickName.setEnabled(true);
		etUserPwd.setEnabled(true);
		btnRegister.setClickable(true);
		btnBack.setClickable(true);
	}

	/**
	 * The nickname is only required to be non-empty after trimming. The password must be 6 to 30
	 * characters and pass checkPassWord. For example, a nickname of spaces trims to empty and
	 * shows the inline error, while a 5-character password shows pwd_len_error.
	 */
	public boolean checkInput() {
		boolean isCheckSucc = false;
		if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
			setErrorAlert(R.string.input_nickname);
		} else {
			String pwd = etUserPwd.getText().toString().trim();
			if (pwd.length() < 6 || pwd.length() > 30) {
				ToastView.showToast(R.string.pwd_len_error);
			} else if (!ValidateInputUtil.checkPassWord(pwd)) {
				ToastView.showToast("亲，密码由字母 数字或 下划线组成");
			} else {
				isCheckSucc = true;
			}
		}
		return isCheckSucc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The class name is used as the page name for the paired analytics calls in onResume and
		// onPause.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
