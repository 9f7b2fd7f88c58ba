/*
 * Verifies a phone number by the code sent to it, as a step of either registration or password
 * recovery, chosen by the captchaType extra (2 for recovery, any other value for registration). A
 * Handler drives a 60-second countdown that hides the resend button until the countdown runs out.
 * Two UserAction instances work separately: one checks the typed code, the other requests a new
 * code, and both disable the inputs while running and re-enable them when done. A successful check
 * sets checkSuccess, and when the alert animation ends the matching next screen is launched and
 * this one finishes.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class RegisterCheckPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etPhoneCode;

	private String code;

	private Button btnRegister;

	private UserAction userAction;

	private UIAlertView alertView;

	private TextView tvAlertError;

	/**
	 * 验证码发送时间显示
	 */
	private TextView tvCodeTime;

	/**
	 * 重新发送验证码按钮
	 */
	private ImageButton ibtnSendCode;
	/**
	 * Kept separate from userAction so each has its own listener and its own getData() result.
	 */
	private UserAction sendCodeUserAction;// 发送手机验证码Action
	/**
	 * 注册或忘记密码：注册 默认1 1.注册 2.忘记密码
	 */
	private int captchaType = 1;
	private TextView tvPhone;

	private KeyboardManager softKeyboardManager;
	/**
	 * Set on status 2002 from the code check; the alert listener moves on only when it is true.
	 */
	private boolean checkSuccess = false;
	private String phone = "";
	
	
	/**
	 * 倒计时60秒
	 */
	private final int COUNT = 60;

	/**
	 * 当前倒计时，初始60秒
	 */
	private int currentCount = COUNT;

	/**
	 * Each message shows currentCount and then decrements it, so starting at 60 the label reads 60
	 * down to 1 over about a minute; the message that finds 0 hides the label and shows the resend
	 * button, which ends the chain.
	 */
	Handler sendHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (currentCount == 0) {
				tvCodeTime.setVisibility(View.INVISIBLE);
				ibtnSendCode.setClickable(true);
				ibtnSendCode.setVisibility(View.VISIBLE);
			} else {
				tvCodeTime.setVisibility(View.VISIBLE);
				tvCodeTime.setText("重新发送验证码(" + currentCount + ")");
				currentCount--;
				ibtnSendCode.setClickable(false);
				ibtnSendCode.setVisibility(View.INVISIBLE);
				// Messages keep coming until currentCount reaches 0 or the activity is destroyed.
				sendEmptyMessageDelayed(0, 1000);
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops the countdown from touching views after the activity is
		// gone.
		sendHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_check_phone_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		// getExtras() returns null for an Intent with no extras, which would throw here, so this
		// screen must be started through launcher or with the same extras.
		captchaType = getIntent().getExtras().getInt("captchaType");
		String title = "注 册";
		if (captchaType == 2) {
			title = "找回密码";
		}
		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}

	/**
	 * mContext must be an Activity, because it is cast to one to set the transition; the extras
	 * written here are the ones onCreate and initWidget read.
	 */
	public static void launcher(Context mContext, int captchaType,
			String phone, String registerCode) {
		Intent intent = new Intent(mContext, RegisterCheckPhoneActivity.class);
		intent.putExtra("captchaType", captchaType);
		intent.putExtra("phone", phone);
		intent.putExtra("registerCode", registerCode);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	public void initWidget() {
		code = getIntent().getExtras().getString("registerCode");
		phone = getIntent().getExtras().getString("phone");
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		tvCodeTime = (TextView) findViewById(R.id.tvCodeTime);
		ibtnSendCode = (ImageButton) findViewById(R.id.ibtnSendCode);
		ibtnSendCode.setOnClickListener(this);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);

		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPhone.setText(phone);
		etPhoneCode = (EditText) findViewById(R.id.etPhoneCode);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (checkSuccess) {
					// 2 leads to the password screen and any other value to registration details;
					// both receive the verified phone.
					if (captchaType == 2) {
						UserFindPwdActivity.launcher(
								RegisterCheckPhoneActivity.this, phone);
						finish();
					} else {
						RegisterInformationActivity.launcher(
								RegisterCheckPhoneActivity.this, phone);
						finish();
					}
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
				Object object = userAction.getData();
				if (object != null) {
					StatusModel statusModel = (StatusModel) object;
					int status = statusModel.getStatus();
					if (2002 == status) {
						checkSuccess = true;
						alertView.show(R.drawable.request_success,
								R.string.code_check_success);
					} else {
						alertView.show(R.drawable.network_error,
								statusModel.getData());
					}
				} else {
					// A null result means the request itself failed, so a fixed bind-failure
					// message is shown instead of server text.
					checkAlert();
				}
				enableView();
			}
		});
		sendCodeUserAction = new UserAction(this);
		sendCodeUserAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = sendCodeUserAction.getData();

				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int status = statusEntity.getStatus();
					// 4004 gets its own message; other statuses that are not success show the text
					// the server returned.
					switch (status) {
					case 2002:
						alertView.show(R.drawable.request_success,
								R.string.status_get_code_success);
						break;
					case 4004:
						alertView.show(R.drawable.network_error,
								R.string.status_get_code_not_exists);
						break;
					default:
						alertView.show(R.drawable.network_error,
								statusEntity.getData());
						break;
					}
				} else {
					alertView.show(R.drawable.network_error,
							R.string.status_get_code_fail);
				}
				enableView();
			}
		});
		// Starts the countdown as soon as the screen opens, so resending is blocked for the first
		// 60 seconds.
		sendHandler.sendEmptyMessage(0);
	}

	public void checkAlert() {
		alertView.show(R.drawable.network_error, R.string.bind_phone_fail);
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etPhoneCode.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					// Clears any earlier empty-code error before the request goes out.
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					userAction.checkCode(phone, etPhoneCode.getText()
							.toString().trim());
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		} else if (v.getId() == R.id.ibtnSendCode) {
			// Resetting to COUNT before posting restarts the countdown at 60 while the new code is
			// requested.
			currentCount = COUNT;
			sendHandler.sendEmptyMessage(0);
			sendCodeUserAction.getCode(phone, captchaType);
		}
	}

	public void disableView() {
		etPhoneCode.setEnabled(false);
		btnRegister.setClickable(false);
		ibtnSendCode.setClickable(false);
	}

	public void enableView() {
		etPhoneCode.setEnabled(true);
		btnRegister.setClickable(true);
		ibtnSendCode.setClickable(true);
	}

	public boolean checkInput() {
		boolean re = true;
		// Only emptiness is checked here; whether the code is right is decided by the status that
		// reaches userAction's listener.
		if (TextUtils.isEmpty(etPhoneCode.getText().toString().trim())) {
			setErrorAlert(R.string.input_code_null);
			re = false;
		}
		return re;
	}

	protected void onResume() {
		super.onResume();
		// The page start and end calls in onResume and onPause are paired so each visit is
		// recorded between them.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	};
}
