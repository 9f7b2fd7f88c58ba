/*
 * Lets a user set a new password for a phone number passed in by the caller, then reports success
 * back to that caller. launcher starts the screen for a result. A button click validates the
 * trimmed password, checks the network and hands the password to UserAction. UserAction's
 * TaskListener locks the inputs during the request and shows the outcome in an animated alert. The
 * success flag links the two callbacks: only after a success does the alert's end-of-animation
 * callback return a result and close the screen.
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
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 通过手机修改密码
 */
public class UserFindPwdActivity extends BaseActivity implements View.OnClickListener {

	private Button btnUpdate;
	private EditText etUserPwd;
	private KeyboardManager softKeyboardManager;
	private TextView tvAlertError;
	private UIAlertView alertView;
	private UserAction userAction;
	private String phone;
	/**
	 * Set only by the success branch of onPostExecute, and read when the alert animation stops to
	 * decide whether to finish.
	 */
	private boolean success = false;
	/**
	 * Used both as the request code in launcher and as the result code in setResult, so the
	 * caller's onActivityResult sees 2 for both.
	 */
	public static final int UPDATE_PWD_REQUESTCODE = 0x02;

	/**
	 * The context is cast to Activity, so it must be one; an application context would throw
	 * ClassCastException.
	 */
	public static void launcher(Context context, String phone) {
		Intent intent = new Intent(context, UserFindPwdActivity.class);
		intent.putExtra("phone", phone);
		((Activity) context).startActivityForResult(intent, UPDATE_PWD_REQUESTCODE);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_pwd_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("找回密码",R.xml.white_back_click);//设置标题

		initWidget();

	}

	/**
	 * 初始化界面
	 */
	public void initWidget() {
		// Read once here, so the phone number stays fixed for the lifetime of the screen.
		phone = getIntent().getExtras().getString("phone");
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(this);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		softKeyboardManager = KeyboardManager.getStance();

		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		alertView = (UIAlertView) findViewById(R.id.alertView);

		// The alert shows after every request. This listener acts only when the animation stops
		// after a success, so failure messages leave the screen open for another try.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				if (success) {
					Intent intent = new Intent();
					intent.putExtra("update", true); // 结果返回true标志修改成功
					setResult(UPDATE_PWD_REQUESTCODE, intent);
					finishactivity(UserFindPwdActivity.this);
				}
			}
		});

		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				// Locks the input, the submit button and the back button, so a second request
				// cannot start and the screen cannot be left mid-request.
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = userAction.getData();

				// A null result covers any request that produced no StatusModel, and is reported
				// as a generic failure.
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int status = statusEntity.getStatus();
					switch (status) {
					case 2002:
						success = true;
						// 添加统计代码
						BeHaviorUtils.customEventStatistics(UserFindPwdActivity.this, "", "026", "通过手机密码找回");
						alertView.show(R.drawable.request_success, "恭喜你,重置密码成功！");
						break;
					case 4005:
						alertView.show(R.drawable.network_error, "该账号已被禁用！");
						break;
					default:
						// Any other status shows the text from getData as the message.
						alertView.show(R.drawable.network_error, statusEntity.getData());
						break;
					}

				} else {
					alertView.show(R.drawable.network_error, "操作失败");
				}
				// Runs on every branch, so the controls are usable again after both success and
				// failure.
				enableView();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdate:
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this, etUserPwd.getWindowToken());
				// With no network nothing is sent, and the error label keeps its previous state;
				// only a toast is shown.
				if (UIApplication.application.isHasNetWork()) {
					// Sends the same trimmed value that checkInput validated.
					userAction.findPwdPhone(phone, etUserPwd.getText().toString().trim());
					tvAlertError.setVisibility(View.INVISIBLE);
				} else {
					ToastView.showToast(R.string.network_error);
				}

			}
			break;

		default:
			break;
		}
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	public void disableView() {
		etUserPwd.setEnabled(false);
		btnUpdate.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		etUserPwd.setEnabled(true);
		btnUpdate.setClickable(true);
		btnBack.setClickable(true);
	}

	/**
	 * 检查输入是否合法，长度（6~20位）
	 */
	public boolean checkInput() {
		boolean isSuccess = false;
		String pwd = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			setErrorAlert(R.string.input_new_pwd);
		} else if (pwd.length() >= 6 && pwd.length() <= 20) {
			isSuccess = true;
		} else {
			setErrorAlert(R.string.pwd_len_error);

		}
		return isSuccess;
	}
    //页面统计
		@Override
		protected void onResume() {
			super.onResume();
			AnalyticsAgent.onPageStart(this, getClass().getName());
			AnalyticsAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			AnalyticsAgent.onPageEnd(this, getClass().getName());
			AnalyticsAgent.onPause(this);
		}

}
