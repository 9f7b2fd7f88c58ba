// Replacement for the AndBase library's SlidingFragmentActivity, written from its callers: a FragmentActivity shown inside a SlidingMenu.
package com.ab.view.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * setContentView fills the SlidingMenu's content, setBehindContentView its left menu; the right
 * menu is set on the SlidingMenu itself. All of them are in the activity's view hierarchy, so
 * fragments can be added to frames inside any of them.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(layoutResID);
	}

	/**
	 * With no setBehindContentView call the left menu just stays empty; the library throws when
	 * onCreate ends without one.
	 */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}
}
