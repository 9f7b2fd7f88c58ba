/*
 * Changes the logged-in user's password. The update button first checks both fields locally and,
 * if they pass, sends the user id with the old and new passwords through UserAction.updatePwd.
 * Check errors appear inline in tvAlertError, while the request's outcome appears in the alert
 * view. The button is not clickable during the request. A 2002 reply sets the success flag, so the
 * page closes when the alert animation stops.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.view.UIAlertView;

/**
 * 修改密码 of the logged-in user: old password (etUserPwd) and new one (password, 6 to 20
 * characters); the page closes after a success.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etOldPwd;
	private EditText etNewPwd;
	private Button btnUpdate;
	private TextView tvAlertError;
	private UserAction userAction;
	private boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_password_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("修改密码", R.xml.white_back_click);
		etOldPwd = (EditText) findViewById(R.id.etUserPwd);
		etNewPwd = (EditText) findViewById(R.id.password);
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (success) {
					finishactivity(UpdatePasswordActivity.this);
				}
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnUpdate.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) userAction.getData();
				if (result != null && result.getStatus() == 2002) {
					success = true;
					alertView.show(R.drawable.request_success, result.getData());
				} else {
					alertView.show(R.drawable.network_error, result == null ? "修改失败" : result.getData());
				}
				btnUpdate.setClickable(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		String oldPwd = etOldPwd.getText().toString().trim();
		String newPwd = etNewPwd.getText().toString().trim();
		// The error line is made visible before the checks and hidden again only when all of them
		// pass, so at most one message shows.
		tvAlertError.setVisibility(View.VISIBLE);
		if (oldPwd.length() == 0) {
			tvAlertError.setText(R.string.input_oldPwd);
		} else if (newPwd.length() == 0) {
			tvAlertError.setText(R.string.input_newPwd);
		} else if (newPwd.length() < 6 || newPwd.length() > 20) {
			tvAlertError.setText(R.string.pwd_len_error);
		} else {
			tvAlertError.setVisibility(View.INVISIBLE);
			alertView.showProgress(R.string.status_sending);
			// Requires a logged-in user, because getUserModel is used here without a null check.
			userAction.updatePwd(UIApplication.application.getUserModel().getUserId(), oldPwd, newPwd);
		}
	}
}
