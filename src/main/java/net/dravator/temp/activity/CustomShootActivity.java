/*
 * Hosts a WaterfallFlowFragment for the id passed in the launch extras and titles the screen with
 * the passed title.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0992.R;
import net.dravator.temp.fragment.WaterfallFlowFragment;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class CustomShootActivity extends BaseActivity {
	private Bundle bundle;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		// Missing extras fall back to empty strings for both title and id.
		String title = bundle == null ? "" : bundle.getString("title");
		String id = bundle == null ? "" : bundle.getString("id");
		showLeftButton(title, R.xml.white_back_click);

		// A new Math.random value is passed with the id each time the activity is created.
		fragment = new WaterfallFlowFragment(id,Math.random());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}
}
