/*
 * Shows one fragment chosen from a ShowLinkedModel passed as the "data" extra, built by
 * TemplateLogic with the LaunchFragment template, or a blank Fragment when no model arrives. The
 * fragment fills left_menu_frame, a WapFragment gets a dark-on-white title bar, and resume, pause
 * and activity results are forwarded by hand to the fragment types that use them.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0992.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.media.MediaEntity;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class FragmentActivity extends BaseActivity{

	private Fragment fragment;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView runs after it.
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = this.getIntent().getExtras();
		ShowLinkedModel info = null;
		if (bundle != null) {
			info = (ShowLinkedModel) bundle.getSerializable("data");
		}
		if(info!=null){
			// The model's title goes in the title bar with the white back drawable; a WapFragment
			// replaces this below.
			showLeftButton(info.getTitle(), R.xml.white_back_click);
			fragment =createFragment(info);
		}else{
			fragment =new Fragment();
		}
		// Only createFragment can produce a WapFragment, and it runs only when info is non-null,
		// so info.getTitle() is reached with a model here.
		if(fragment instanceof WapFragment){
			showLeftButton(info.getTitle(), R.xml.detail_back_click);
			this.setTitleTextColor(Color.parseColor("#121212"));
			this.setTitleBackgroundColor(getResources().getColor(R.color.white));
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, fragment).commit();
	}
	
	public Fragment createFragment(ShowLinkedModel info) {
		return TemplateLogic.skipToTemplate(this, info, TemplateDef.LaunchFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// A ListWithAdvFragment has its onResume called directly here, and onPause below, after
		// the activity's own call.
		if(fragment!=null && fragment instanceof ListWithAdvFragment){
			fragment.onResume();
		}
	}

    @Override
    protected  void  onActivityResult(int  requestCode, int  resultCode, Intent  data) {
        super.onActivityResult(requestCode, resultCode, data);
		// A picked media result goes to the SayingFragment's media helper. The returned entity is
		// passed to pickUpMedia and the choice view is then hidden.
		if(fragment!=null && fragment instanceof SayingFragment){
			SayingFragment sayingFragment = (SayingFragment)fragment;
			if(sayingFragment.getSysMedia!=null){
				MediaEntity entity = sayingFragment.getSysMedia.onActivityResult(requestCode, resultCode, data);
				sayingFragment.pickUpMedia(entity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
		if(fragment!=null && fragment instanceof ListWithAdvFragment){
			fragment.onPause();
		}
		// Analytics pause is recorded after the fragment has been paused.
		AnalyticsAgent.onPause(this);
    }


}
