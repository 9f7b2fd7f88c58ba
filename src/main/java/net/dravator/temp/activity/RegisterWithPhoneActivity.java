/*
 * Requests a verification code for a phone number in either of two flows, chosen by the
 * captchaType extra; 2 selects a different title and a different status-to-message mapping. A
 * click validates the number and calls getCode. The listener stores the response data in
 * registerCode, shows the outcome on the UIAlertView, and keeps the inputs disabled after a
 * success. When the success alert's animation stops, RegisterCheckPhoneActivity opens with the
 * type, phone and code, and this screen finishes.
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
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class RegisterWithPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private UserAction userAction;
	private EditText etPhoneNum;
	private TextView tvAlertError;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	private int captchaType = 1;
	private boolean getCodeSuccess = false;
	private String registerCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		// launcher always puts this extra. The default of 1 only matters until this line replaces
		// it.
		captchaType = getIntent().getExtras().getInt("captchaType");
		String title;
		if (captchaType == 2) {
			title = "找回密码";
		} else {
			title = "注 册";
		}
		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}

	public static void launcher(Context context, int captchaType) {
		Intent intent = new Intent(context, RegisterWithPhoneActivity.class);
		intent.putExtra("captchaType", captchaType);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 * Unlike the other two flags in this screen, getCodeSuccess is never reset. Once a code
	 * request succeeds, only the forward step to the next screen remains.
	 */
	public void initWidget() {
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (getCodeSuccess) {
					// The phone is read again from the field, which stays disabled after a
					// successful request, so it is the number the code was sent to.
					RegisterCheckPhoneActivity.launcher(
							RegisterWithPhoneActivity.this, captchaType,
							etPhoneNum.getText().toString().trim(),
							registerCode);
					RegisterWithPhoneActivity.this.finish();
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
					StatusModel statusEntity = (StatusModel) object;
					int result = statusEntity.getStatus();
					// The data is stored for every status. After a failure it holds the message
					// shown by the default branches; after 2002 it is the code passed to the next
					// screen.
					registerCode = statusEntity.getData();
					// Both mappings treat 2002 as success. Type 2 has a fixed message for 4004.
					// The other type has a fixed message for 3002 and shows the response data for
					// 4008, just as its default branch does.
					if (captchaType == 2) {
						switch (result) {
						case 2002:
							getCodeSuccess = true;
							alertView.show(R.drawable.request_success,
									R.string.status_get_code_success);
							break;
						case 4004:
							alertView.show(R.drawable.network_error,
									R.string.status_get_code_not_exists);
							break;
						default:
							alertView.show(R.drawable.network_error,
									registerCode);
							break;
						}
					} else {
						switch (result) {
						case 2002:
							getCodeSuccess = true;
							alertView.show(R.drawable.request_success,
									R.string.status_get_code_success);
							break;
						case 3002:
							alertView.show(R.drawable.network_error,
									R.string.status_get_code_exists);
							break;
						case 4008:
							alertView.show(R.drawable.network_error,
									statusEntity.getData());
							break;
						default:
							alertView.show(R.drawable.network_error,
									registerCode);
							break;
						}
					}
				} else {
					// A null result shows status_get_code_fail and leaves getCodeSuccess false, so
					// the inputs are re-enabled below.
					alertView.show(R.drawable.network_error,
							R.string.status_get_code_fail);
				}
				// After a success the field and button stay disabled, so the number cannot change
				// before stopAnim reads it.
				if (!getCodeSuccess) {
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
		int id = v.getId();
		switch (id) {
		case R.id.btnRegister:
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etPhoneNum.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					String phone = etPhoneNum.getText().toString().trim();
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					userAction.getCode(phone, captchaType);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the other registration screens, the back button is left usable during the request.
	 */
	public void disableView() {
		etPhoneNum.setEnabled(false);
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * The number must be non-empty, exactly 11 characters after trimming and accepted by
	 * checkMobile. An empty field shows input_phone_null. A 10-character entry fails on length and
	 * shows input_phone_error without checkMobile being called.
	 */
	public boolean checkInput() {
		boolean isCheckSucc = false;
		String phoneNum = etPhoneNum.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNum)) {
			// The check is done on the trimmed text, as the request sends it.
			if (phoneNum.length() == 11
					&& ValidateInputUtil.checkMobile(phoneNum)) {
				isCheckSucc = true;
			} else {
				setErrorAlert(R.string.input_phone_error);
			}
		} else {
			setErrorAlert(R.string.input_phone_null);
		}
		return isCheckSucc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the class name and is paired across onResume and onPause.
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
