package net.dravator.temp.activity;

import android.content.Intent;
import android.os.Bundle;

import net.dravator.d0992.R;
import net.dravator.temp.fragment.SayingFragment;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 爆料上传: the posting form (SayingFragment) for column "mid" under the title "title". On leaving,
 * the broadcast named by "filter" tells the list it came from to reload.
 */
public class ShootUploadActivity extends BaseActivity {

	private SayingFragment sayingFragment;
	private String filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shoot_upload_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		Bundle bundle = getIntent().getExtras();
		// The extras are required: title, filter and mid are read with no null check on the
		// bundle.
		showLeftButton(bundle.getString("title"), R.xml.white_back_click);
		filter = bundle.getString("filter");
		sayingFragment = new SayingFragment(bundle.getString("mid"));
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, sayingFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera picture comes back to the activity, which hands it to the form.
		if (sayingFragment.getSysMedia != null) {
			sayingFragment.pickUpMedia(sayingFragment.getSysMedia.onActivityResult(requestCode, resultCode, data));
			sayingFragment.getMediaChoiceView().hiden();
		}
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

	@Override
	protected void onDestroy() {
		// The list is told to reload on every exit, whether or not anything was posted. It is sent
		// before super.onDestroy, and with no filter nothing is sent.
		if (filter != null) {
			sendBroadcast(new Intent(filter));
		}
		super.onDestroy();
	}
}
