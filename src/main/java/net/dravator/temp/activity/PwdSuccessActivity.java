/*
 * Shows the address that a password reset mail went to. launcher packs the address as the "email"
 * extra, and onCreate reads it back into tvEmail.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.dravator.d0992.R;

/**
 * Tells the user that the password reset mail went to the given address.
 */
public class PwdSuccessActivity extends BaseActivity {

	public static void launcher(Context context, String email) {
		Bundle bundle = new Bundle();
		bundle.putString("email", email);
		launcher(context, PwdSuccessActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and initView, the same order every page of this
		// package uses.
		setContentView(R.layout.pwd_success_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("找回密码", R.xml.white_back_click);
		((TextView) findViewById(R.id.tvEmail)).setText(getIntent().getStringExtra("email"));
	}
}
