/*
 * Hosts a swipeable pager of fragments with a tab strip kept in step with it. onCreate finds the
 * pager, progress bar and tab view, then init wires both directions: tapping a tab moves the
 * pager, and settling on a page highlights the matching tab. Subclasses fill tabs and pages
 * through addData, which needs the adapters that onCreate and init create, so it must run after
 * onCreate.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.main.view.tab.TabPageIndicatorView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;
import net.dravator.temp.view.tab.TabIndicator;

public class BasePageActivity extends BaseActivity {

    protected UITabViewPager viewPager;
    protected PagerFragmentAdapter pagerFragmentAdapter;
    protected ProgressBar proloading = null;

    private TvItemTabAdapter tabAdapter;

    private TabPageIndicatorView tabTVNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base class's onCreate runs, so the view lookups below
        // find their views.
        setContentView(R.layout.base_news_page_layout);
        super.onCreate(savedInstanceState);
        viewPager = (UITabViewPager) findViewById(R.id.viewPager);
        proloading = (ProgressBar) findViewById(R.id.proloading);
        tabTVNavigation = (TabPageIndicatorView) findViewById(R.id.tabTVNavigation);
        // A single tab adapter is kept for the activity's life, and every addData call feeds its
        // items into it.
        tabAdapter = new TvItemTabAdapter(this);
        init();
    }

    private void init() {
        tabTVNavigation.setOnTabSeselectedListener(new TabIndicator.OnTabSeselectedListener() {

            @Override
            public void onTabReselected(int position, TextView textView) {
                viewPager.setCurrentItem(position);
            }
        });
        // Built on the support fragment manager; addData later hands it the fragment list.
        pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerFragmentAdapter);

        // Only onPageSelected acts: it moves the tab highlight when the user swipes, which pairs
        // with the tab listener above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabTVNavigation.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Tabs are updated only for a non-null, non-empty list, while fragments only need to be
     * non-null, so an empty fragment list is still passed on. The two lists are not checked
     * against each other's length.
     */
    public void addData(ArrayList<Fragment> fragments, ArrayList<Object> navigationItems) {
        if (navigationItems != null && navigationItems.size() > 0) {
            tabAdapter.addTab(navigationItems);
            // The adapter is set again after each addTab so the tab view rebuilds from the new
            // items.
            tabTVNavigation.setBaseAdapter(tabAdapter);
        }

        if (fragments != null) {
            pagerFragmentAdapter.setFragments(fragments);
            // notifyDataSetChanged makes the pager re-read its page count after the list changes.
            pagerFragmentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The zero-based index of the page now shown, as reported by the pager.
     */
    public int currentPage() {
        return viewPager.getCurrentItem();
    }
}
