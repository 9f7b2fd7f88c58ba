/*
 * Runs the username, password and email sign-up screen. A button click checks the agreement box,
 * validates the three fields and checks the network, then starts a register request through
 * userAction. When that request returns status 2002 and a static ISLOGINAFTERREG property, read by
 * reflection, equals "true", the same credentials go to loginAction. Each action disables the
 * inputs before it runs and re-enables them afterwards, and shows its outcome on the shared
 * UIAlertView. When that alert's animation stops, the two success flags decide whether the screen
 * returns a result before finishing or just finishes.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.push.GexinTag;
import net.dravator.temp.view.UIAlertView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener {

	private UserAction userAction;
	private UserAction loginAction;
	private EditText userName;
	private EditText password;
	private EditText email;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	/**
	 * Read in the alert's stopAnim: loginSuccess sets a result and finishes, while
	 * registerSuccess alone only finishes.
	 */
	private boolean registerSuccess = false;
	private boolean loginSuccess = false;

	private CheckBox cbAgreementCheck;
	private TextView tvRegisterAgreement;
	
	private boolean isRegister;

	/**
	 * Serves as both the request code in launcherForResult and the result code in setResult, so
	 * the caller sees 1 for both.
	 */
	public static final int REGISTER_REQUESTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_email_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("注册", R.xml.white_back_click);
		// initWidget runs last because every findViewById in it depends on the layout set above.
		initWidget();
	}

	/**
	 * The context is cast to Activity, so callers must pass an Activity. The screen starts for a
	 * result with request code 1 and plays the push-in transition.
	 */
	public static void launcherForResult(Context context) {
		Intent intent = new Intent(context, RegisterEmailActivity.class);
		((Activity) context).startActivityForResult(intent, REGISTER_REQUESTCODE);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	public void initWidget() {
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		softKeyboardManager = KeyboardManager.getStance();
		
		cbAgreementCheck=(CheckBox) findViewById(R.id.cbAgreementCheck);
		tvRegisterAgreement=(TextView) findViewById(R.id.tvRegisterAgreement);
		String agreement=this.getResources().getString(R.string.user_agreement);
		// The agreement text's format placeholder is filled from appConfing[9], while the page
		// opened on click gets its linkUrl from appConfing[10].
		agreement=String.format(agreement, TempHttpParams.appConfing[9]);
		tvRegisterAgreement.setText(agreement);
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 跳转协议
				Bundle exBundle = new Bundle();
				exBundle.putString("title", "用户注册协议");
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				// The target class and its "launcher" method are named only as strings, and the
				// Bundle carries title, linkUrl and isHide.
				Reflection.callLauncher(
						"net.dravator.main.activity.WapDetailActivity",
						"launcher", RegisterEmailActivity.this, exBundle);
			}
			
		});
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// loginSuccess is tested first. If registration and auto-login both succeed, both flags
		// are true and the caller still gets the Intent with register=success. After any failure
		// both flags stay false, so closing the alert leaves the screen open.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (loginSuccess) {
					Intent intent= new Intent();
					intent.putExtra("register", "success");
					setResult(REGISTER_REQUESTCODE,intent);
					finishactivity(RegisterEmailActivity.this);
				}else if (registerSuccess) {
					finishactivity(RegisterEmailActivity.this);
				}
			}
		});
		loginAction = new UserAction(this);
		loginAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				// A null result and any status other than 2002 both show the same login_error
				// alert.
				Object object=loginAction.getData();
				if (object!=null) {
					UserModelList userModelList= (UserModelList) object;
					int status = userModelList.getStatus();
					switch (status) {
					case 2002:
						loginSuccess = true;
						// The user shown in statistics and push tagging is read from
						// UIApplication, not from the response. A push tag is set only when that
						// user's tag name is non-empty.
						UserModel userModel=UIApplication.getInstance().getUserModel();
						BeHaviorUtils.customEventStatistics(RegisterEmailActivity.this, userModel
										.getUserId()+"", "015", "用户登录");
						if (!TextUtils.isEmpty(userModel.getPushTagName())) {
							// 设置推送标签
							GexinTag.getInstance(RegisterEmailActivity.this)
									.setTag(userModel.getPushTagName(),
											true);
						}
						alertView.show(R.drawable.request_success,
								R.string.login_success);
						break;
					default:
						alertView.show(R.drawable.network_error,
								R.string.login_error);
						break;
					}
				}else {
					alertView.show(R.drawable.network_error,
							R.string.login_error);
				}
				// Runs on every outcome, so the fields are editable again while the result alert
				// is still showing.
				enableView();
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
				// A null result means no usable response and shows register_error. A non-2002
				// status shows the response's own data text instead.
				StatusModel status = (StatusModel) userAction.getData();
				if (status!=null) {
					if (2002== status.getStatus()) {
						registerSuccess = true;
						BeHaviorUtils.customEventStatistics(RegisterEmailActivity.this, "", "023", "用户注册");
						alertView.show(R.drawable.request_success,
								R.string.register_success);
						// Concatenating with "" turns a missing (null) property into the text
						// "null", which fails the equals check. Login is therefore attempted only
						// when the property's string form is exactly "true".
						String isLoginAfterReg = "" + Reflection.getStaticProperty(
								"net.dravator.main.common.HttpParams",
								"ISLOGINAFTERREG");
						if (!TextUtils.isEmpty(isLoginAfterReg) && isLoginAfterReg.equals("true")) {
							// With no network here, only a toast appears. registerSuccess is
							// already true, so closing the success alert finishes the screen
							// without a result.
							if (UIApplication.application.isHasNetWork()) {
								isRegister=false;
								alertView.showProgress(R.string.status_logining);
								// Login reuses the trimmed username and password still in the
								// fields, which are the values just registered.
								loginAction.login(
										userName.getText().toString().trim(),
										password.getText().toString().trim());
							}else{
								ToastView.showToast(R.string.network_error);
							}
						}						
					}else {
						alertView.show(R.drawable.network_error,
								status.getData());
					}
				}else {
					alertView.show(R.drawable.network_error,
							R.string.register_error);
				}
				enableView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnRegister:
			isRegister=true;
			// The agreement box is checked before any field validation, so with it unchecked the
			// fields are not validated and only a toast appears.
			if (cbAgreementCheck.isChecked()) {
				if (checkInput()) {
					softKeyboardManager.hidenSoftKeyboard(this,
							userName.getWindowToken());
					if (UIApplication.application.isHasNetWork()) {
						alertView.showProgress(R.string.status_sending);
						userAction.register(
								userName.getText().toString().trim(), password
										.getText().toString().trim(), email
										.getText().toString().trim());
					}else {
						ToastView.showToast(R.string.network_error);
					}
					
				}
			}else {
				ToastView.showToast("请勾选已阅读并同意用户协议");
			}
			break;
		default:
			break;
		}
	}

	public void disableView() {
		userName.setEnabled(false);
		password.setEnabled(false);
		email.setClickable(false);
		btnRegister.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		userName.setEnabled(true);
		password.setEnabled(true);
		email.setClickable(true);
		btnRegister.setClickable(true);
		btnBack.setClickable(true);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast: username
	 * length 5 to 30 after trimming, then its pattern; password length 6 to 30, then its pattern;
	 * email length 6 to 30, then its pattern. For example, "abcd" fails on length and
	 * checkUserName is never called.
	 */
	public boolean checkInput() {
		boolean isCheckSucc = false;
		String name = userName.getText().toString().trim();
		if (name.length() < 5 || name.length() > 30) {
			ToastView.showToast("用户名长度,5至30个字符之间");
		} else {
			if (!ValidateInputUtil.checkUserName(name)) {
				ToastView.showToast(R.string.input_name_error);
			} else {
				String pwd = password.getText().toString().trim();
				if (pwd.length() < 6 || pwd.length() > 30) {
					ToastView.showToast(R.string.pwd_len_error);
				} else if (!ValidateInputUtil.checkPassWord(pwd)) {
					ToastView.showToast("亲，密码由字母 数字或 下划线组成");
				} else {
					String emString = email.getText().toString().trim();
					if (emString.length() < 6 || emString.length() > 30) {
						ToastView.showToast("注册邮箱长度,6至30个字符之间");
					} else if (!ValidateInputUtil.checkEmail(emString)) {
						ToastView.showToast(R.string.input_emial_error);
					}else {
						isCheckSucc = true;
					}
				}
			}
		}
		return isCheckSucc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the class name. onPageStart and onPageEnd are paired across onResume
		// and onPause.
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
