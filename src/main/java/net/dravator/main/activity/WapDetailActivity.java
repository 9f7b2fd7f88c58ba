/*
 * Hosts a WapFragment for the page in the "linkUrl" extra, titled by the "title" extra, with the
 * "isHide" flag passed to the fragment; SettingActivity's About button sends all three.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0992.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class WapDetailActivity extends BaseActivity {

	private Fragment fragment;
	private Bundle bundle;

	private String url;
	private String title;
	private boolean isHide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.theme_shoot_detail_layout);

		super.onCreate(savedInstanceState);

		super.initView();

		bundle = getIntent().getExtras();
		// Without extras, url and title stay null and isHide stays false, but the fragment is
		// still built.
		if (bundle != null) {
			url = bundle.getString("linkUrl");
			title = bundle.getString("title");
			isHide = bundle.getBoolean("isHide");
		}

		showLeftButton(title, R.xml.detail_back_click);

		fragment = new WapFragment(url, isHide);

		setTitleTextColor(Color.parseColor("#121212"));

		setTitleBackgroundColor(getResources().getColor(R.color.white));

		// replace rather than add keeps a single fragment in left_menu_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, fragment).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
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
