/*
 * Hosts a tab strip above a pager of child fragments, and ties the sliding menu's side and swipe
 * mode to the selected page. onCreateView finds the views and calls init. init links tab taps to
 * the pager and page changes back to the tab strip and the menu, and it takes the host activity.
 * addData needs the adapters that init creates, so it works only after onCreateView; it also
 * records the tab count that page selection uses to find the last page. When the fragment is being
 * removed, onDestroyView takes the child pages out of the fragment manager.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.view.tab.TabPageIndicatorView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UITabViewPager;
import net.dravator.temp.view.tab.TabIndicator;

public class BasePageFragment extends BaseFragment {

	protected UITabViewPager viewPager;
	private TabPageIndicatorView tabTVNavigation;
	private TvItemTabAdapter tabAdapter;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	protected ProgressBar proloading = null;
	private FragmentHomeActivity homeActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_page_layout, null);
		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		tabTVNavigation = (TabPageIndicatorView) view
				.findViewById(R.id.tabTVNavigation);
		// init dereferences viewPager and tabTVNavigation, so it must run after they are looked
		// up.
		init();
		return view;
	}

	private void init() {
		tabTVNavigation
				.setOnTabSeselectedListener(new TabIndicator.OnTabSeselectedListener() {
					@Override
					public void onTabReselected(int position, TextView tabView) {
						viewPager.setCurrentItem(position);
					}
				});
		tabAdapter = new TvItemTabAdapter(getActivity());
		// The activity's fragment manager is used rather than a child one, which is why
		// onDestroyView has to remove the pages itself.
		pagerFragmentAdapter = new PagerFragmentAdapter(getFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);
		// The first page opens the left menu and the last page the right one, both by a full-screen
		// swipe. Pages in between only turn the swipe off, so they keep whatever mode was set last.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabTVNavigation.setCurrentTab(position);
				if (position == 0) {
					homeActivity.menu.setMode(SlidingMenu.LEFT);
					homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else if (count - 1 == position) {
					homeActivity.menu.setMode(SlidingMenu.RIGHT);
					homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else {
					homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The cast requires the host to be a FragmentHomeActivity, or it throws
		// ClassCastException. The listener above reads homeActivity only when a page is selected,
		// which happens after this line has run.
		homeActivity = (FragmentHomeActivity) getActivity();
		// These two calls start the menu in the same state that selecting page 0 sets.
		homeActivity.menu.setMode(SlidingMenu.LEFT);
		homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * The number of navigation tabs, set by addData. It is 0 until then, so no page counts as the
	 * last one.
	 */
	private int count = 0;

	/**
	 * 加载页面fragment
	 * 
	 * @param alArrayList
	 */
	public void addData(ArrayList<Fragment> alArrayList,
			ArrayList<Object> alNavigation) {
		// The assignment sits inside the condition, so count takes the list size whenever the list
		// is non-null, even when that size is 0. The tab strip is rebuilt only for a non-empty
		// list.
		if (alNavigation != null && (count = alNavigation.size()) > 0) {
			tabAdapter.addTab(alNavigation);
			tabTVNavigation.setBaseAdapter(tabAdapter);
		}
		if (alArrayList != null) {
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
		}
	}

	public int currentPage() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pages live in the activity's fragment manager, tagged by pager id and position: when
		// this tab page is taken out they go too, or the next one would take them for its own.
		List<Fragment> pages = pagerFragmentAdapter.getFragments();
		// isRemoving is true only when this fragment itself is being taken out, so pages survive a
		// view teardown without removal. A null list means no pages were ever set.
		if (pages != null && isRemoving()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (Fragment page : pages) {
				if (page.isAdded()) {
					transaction.remove(page);
				}
			}
			// onDestroyView can run after the activity has saved its state, where a plain commit
			// would throw IllegalStateException.
			transaction.commitAllowingStateLoss();
		}
	}

}
