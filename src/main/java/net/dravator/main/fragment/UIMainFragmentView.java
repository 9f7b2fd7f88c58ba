/*
 * Custom frame layout that hosts the main screen: a title bar with two buttons above a container
 * whose content fragment changeFragment swaps. It requires its context to be a
 * FragmentHomeActivity, whose sliding menu the buttons open. At construction it reads the stored
 * "homeItems" list and shows the first item with the matching module type, falling back to the
 * home style fragment. currentFragment tracks what is shown, so keyboard handling and the choice
 * of title can depend on its type.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;

import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 描述：主页面
 * 
 */
public class UIMainFragmentView extends FrameLayout implements View.OnClickListener {
	private ImageButton btnBack, btnRight;// 主菜单、用户信息
	private TextView tvTitle;// 标题
	private String title;
	private RelativeLayout rlTitleLayout;
	private FragmentHomeActivity homeActivity;
	private Fragment currentFragment;

	public UIMainFragmentView(Context context) {
		super(context);
		initView();
	}

	public UIMainFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_layout, null);
		this.addView(view);
		// The cast throws ClassCastException if this view is created in any other context.
		homeActivity = (FragmentHomeActivity) getContext();
		tvTitle = (TextView) findViewById(R.id.homeTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(R.xml.more_column_click);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnRight.setBackgroundResource(R.xml.menu_user_click);
		btnRight.setVisibility(VISIBLE);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons set the menu to open from either side, then show their own side:
				// the main menu for btnBack and the secondary menu for btnRight.
				homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);
				hideKeyBord();
				homeActivity.showMenu();
			}
		});
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);

				hideKeyBord();

				// Closes the soft keyboard of the input fragment on screen before the menu slides
				// over it.
				if (currentFragment instanceof PublicOpinionFragment) {
					PublicOpinionFragment opinionFragment = (PublicOpinionFragment) currentFragment;
					KeyboardManager.getStance().hidenSoftKeyboard(getContext(), opinionFragment.getEtSearch().getWindowToken());
				} else if (currentFragment instanceof SayingFragment) {
					SayingFragment sayingFragment = (SayingFragment) currentFragment;
					sayingFragment.hideKeyBord();
				}
				homeActivity.showSecondaryMenu();
			}
		});
		// The list comes from the application parameter store and is cast without a check. The
		// loop stops at the first model whose module type matches, so later matches are ignored.
		List<ShowLinkedModel> homeItems = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		if (homeItems != null) {
			for (ShowLinkedModel model : homeItems) {
				if ("700001".equals(model.getShowModuleType())) {
					changeFragment(model);
					break;
				}
			}
		}
		// Falls back to the default home style when no list was stored or no item matched.
		if (currentFragment == null) {
			changeFragment(null);
		}

	}

	public void hideKeyBord() {
		if (currentFragment instanceof SayingFragment) {
			SayingFragment sayingFragment = (SayingFragment) currentFragment;
			sayingFragment.hideKeyBord();
		}
	}

	public String getHomeTitle() {
		return getResources().getString(R.string.app_name);
	}

	public void setTitle(String title) {
		this.title = title;
		tvTitle.setText(title);
	}

	public void setTitleFont(int colorTxt) {
		tvTitle.setBackgroundResource(colorTxt);
	}

	public void setPageTitle(String pageName) {
		setTitle(pageName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			break;
		case R.id.btnRight:
			break;
		}
	}

	public void changeFragment(ShowLinkedModel model) {
		if (model == null) {
			currentFragment = TemplateLogic.initHomeStyle(null);
		} else {
			currentFragment = TemplateLogic.skipToTemplate(homeActivity, model, TemplateDef.LaunchFragment);
		}
		// Home fragments, and a NewsPageFragment under the combination home style, get the app
		// name as their title; every other fragment takes the model's title.
		if ((currentFragment instanceof HomeFragment) || (currentFragment instanceof HomeAdvCarouselFragment) || (currentFragment instanceof NewsPageFragment && Appconfig.homeStyle == Appconfig.HomeStyle.COMBINATION)) {
			// 设置当前标题
			setTitle(getResources().getString(R.string.app_name));
		} else {
			// 设置当前标题
			setTitle(model.getTitle());
		}

		// The replace transaction is committed asynchronously, so the new fragment is not yet
		// attached when this method returns.
		if (currentFragment != null) {
			homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, currentFragment).commit();
		}

	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}
}
